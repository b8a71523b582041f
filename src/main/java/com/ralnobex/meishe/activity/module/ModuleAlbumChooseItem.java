/*
 * A bindable tile for one chosen album clip. It loads a thumbnail from a URL or a local file,
 * switches its background between a cover and a plain drawable by the entity's choose flag, and
 * reports taps through App.store keys. refresh fills the entity together with the adapter slot
 * position and type, after which filled reports true, and reset puts both slot fields back to -1.
 */
package com.ralnobex.meishe.activity.module;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralnobex.core.App;
import com.ralnobex.core.Callback;
import com.ralnobex.core.bind.Click;
import com.ralnobex.core.bind.Id;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.core.state.Binder;
import com.ralnobex.core.state.Template;
import com.ralnobex.core.widget.BindItem;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.activity.album.AlbumEntity;
import com.ralnobex.meishe.widget.TouchView;

import java.io.File;

@Layout(value = R.layout.item_module_album_choose)
public class ModuleAlbumChooseItem extends BindItem {

    @Id
    private View layout;

    @Id
    private TouchView deleteBn;

    @Id
    private ImageView galleryIm;

    @Binder
    public AlbumEntity data;

    @Template(value = "duration")
    private Callback<String, Integer> durationTemplate = (integer) -> {
        return App.floorString(integer / 1000F, 1) + "s";
    };

    /**
     * Adapter slot this tile was filled from; -1 means empty, which is exactly what filled tests.
     */
    public int adapterIndex = -1;

    public int adapterType = -1;

    public ModuleAlbumChooseItem(Context context) {
        super(context);
    }


    @Override
    protected void onView() {
        App.radius(galleryIm, 6);
        if (data.choose) {
            layout.setBackgroundResource(R.drawable.bk_cover);
        } else {
            layout.setBackgroundResource(R.drawable.bk_background);
        }
    }

    @Override
    protected void onRefresh() {
        String image = data.image;
        // A non-empty image string is handed to Glide as it is; otherwise the file at data.path is
        // loaded through a file Uri, caching only the decoded resource.
        if (!"".equals(image)) {
            Glide.with(context).load(image).into(galleryIm);
        } else {
            Glide
                    .with(context)
                    .load(Uri.fromFile(new File(data.path)))
                    .diskCacheStrategy(
                            DiskCacheStrategy.RESOURCE
                    ).into(galleryIm);
        }
        // The delete button is shown again on every refresh because onDelete hides it.
        App.show(deleteBn);
    }

    public void refresh(String image, String path, int adapterIndex, int adapterType) {
        this.data.image = image;
        this.data.path = path;
        this.adapterIndex = adapterIndex;
        this.adapterType = adapterType;
        // The entity is changed in place before super.refresh rebinds it, so the same AlbumEntity
        // instance stays bound.
        super.refresh(this.data);
    }

    public boolean filled() {
        return adapterIndex > -1;
    }

    @Click(value = R.id.deleteBn)
    public void onDelete() {
        galleryIm.setImageBitmap(null);
        App.gone(deleteBn);
        data.path = "";
        data.image = "";
        // Only the image and path are cleared; choose and the slot fields are untouched, so filled
        // stays true until reset is called.
        App.store("UN_CHOOSE_INDEX", data.index);
    }

    @Click(value = R.id.layout)
    public void onLayout() {
        // A tile already chosen asks for an edit, passing its index with its slot position and
        // type; an unchosen one reports the pick by index and then marks itself chosen.
        if (data.choose) {
            App.store("EDIT_ALBUM_CLIP", data.index, adapterIndex, adapterType);
        } else {
            App.store("CHOOSE_ALBUM_CLIP", data.index);
            choose();
        }
    }

    public void choose() {
        layout.setBackgroundResource(R.drawable.bk_cover);
        data.choose = true;
    }

    public void unChoose() {
        this.data.choose = false;
        layout.setBackgroundResource(R.drawable.bk_background);
    }

    public void reset() {
        adapterType = -1;
        adapterIndex = -1;
    }

    public boolean isChoose() {
        return this.data.choose;
    }

}
