/*
 * List cell that shows a thumbnail of a local file for one template clip slot. All items share one
 * list, so tapping an unselected item clears every item's selected flag and then selects itself.
 * Tapping the item that is already selected opens the CtrlDialog with its data and the template
 * info, and stores PAUSE_PLAY through App.store.
 */
package com.ralnobex.meishe.activity.module;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralnobex.core.App;
import com.ralnobex.core.bind.Click;
import com.ralnobex.core.bind.Entity;
import com.ralnobex.core.bind.Id;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.core.state.Binder;
import com.ralnobex.core.widget.BindItem;
import com.ralnobex.meishe.R;

import java.io.File;
import java.util.List;

@Layout(R.layout.item_module_video)
public class ModuleVideoItem extends BindItem {

    @Binder
    public ModuleVideoEntity data;
    @Id
    private ImageView galleryIm;

    /**
     * Sibling items, including this one, whose selected flags are cleared before this item is
     * selected.
     */
    private List<ModuleVideoItem> items;
    private CtrlDialog dialog;
    private JSONObject info;

    public ModuleVideoItem(Context context,
                           List<ModuleVideoItem> items,
                           CtrlDialog dialog,
                           JSONObject info) {
        super(context);
        this.items = items;
        this.dialog = dialog;
        this.info = info;
    }

    @Override
    protected void onState() {
        property.set("selected", false);
    }

    @Override
    protected void onView() {
        String path = property.getString("path");
        // Glide loads the file at the bound path, caches the decoded resource on disk and then the
        // corners are rounded by 6.
        Glide.with(context).load(Uri.fromFile(new File(path))).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(galleryIm);
        App.radius(galleryIm, 6.0f);
    }

    @Override
    public void refresh(Entity entity) {
        super.refresh(entity);
        // Re-runs onView so the thumbnail follows the newly bound path.
        onView();
    }

    @Click(R.id.u_ll_container)
    public void onClick() {
        // onState sets selected to false first, so the cast always finds a value.
        boolean selected = (Boolean) property.getValue("selected");
        if (!selected) {
            for (ModuleVideoItem item : items)
                item.property.set("selected", false);
            property.set("selected", true);
        } else {
            dialog.show(data, info);
            App.store("PAUSE_PLAY");
        }
    }
}
