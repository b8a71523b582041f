/*
 * Centered menu for one template video slot, offering replace, crop or cancel. show stores the
 * entity and template JSON that the handlers read, so it must run before any button is clicked.
 * Replace opens the album in single mode and crop opens the crop screen. Each result callback
 * forwards the returned path or trim range to the app store, keyed by the entity's index. The
 * dialog closes right after launching, without waiting for the result.
 */
package com.ralnobex.meishe.activity.module;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.ralnobex.core.App;
import com.ralnobex.core.bind.ClickFeed;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.core.widget.CenterDialog;
import com.ralnobex.meishe.R;

@Layout(R.layout.dialog_menu)
public class CtrlDialog extends CenterDialog {
    ModuleVideoEntity entity;
    JSONObject data;

    public CtrlDialog(Context context) {
        super(context);
    }


    @ClickFeed(R.id.cancelBn)
    public void onCancel() {
        close();
    }

    @ClickFeed(R.id.replaceBn)
    public void onReplace() {
        App.startActivity(ModuleAlbumActivity.class,
                "mode", "ONE",
                "data", data.toJSONString(),
                (requestCode, resultCode, intent) -> {
                    // A missing result intent, as when the user backs out, changes nothing.
                    if (intent != null) {
                        String path = intent.getStringExtra("path");
                        App.store("REPLACE_MODULE_VIDEO", entity.index, path);
                    }
                });
        close();
    }

    @ClickFeed(R.id.cropBn)
    public void onCrop() {
        App.startActivity(ModuleCropActivity.class,
                "index", entity.index,
                "path", entity.path,
                "data", data.toJSONString(),
                (requestCode, resultCode, intent) -> {
                    if (intent != null) {
                        // Both trim points fall back to 0 when the extras are absent.
                        long trimIn = intent.getLongExtra("trimIn", 0);
                        long trimOut = intent.getLongExtra("trimOut", 0);
                        App.store("CROP_MODULE_VIDEO", entity.index, trimIn, trimOut);
                    }
                });
        close();
    }

    public void show(ModuleVideoEntity entity, JSONObject data) {
        this.entity = entity;
        this.data = data;
        super.show();
    }
}
