/*
 * Sticker menu, reusing the effect menu's layout resource. It replaces the bar's contents with its
 * own view, and both add and edit go through SHOW_STICKER_DIALOG: add sends no clip, edit sends
 * this menu's clip. Delete only runs when a clip is set.
 */
package com.ralnobex.meishe.activity.clipper;

import android.content.Context;
import android.widget.HorizontalScrollView;

import com.ralnobex.core.App;
import com.ralnobex.core.bind.ClickFeed;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.component.StickerCutView;
import com.ralnobex.meishe.widget.TouchView;

@Layout(R.layout.layout_ctrl_effect)
public class MenuStickerLayout extends MenuLayout {

    StickerCutView cutView;

    public MenuStickerLayout(Context context, HorizontalScrollView parent, TouchView backView, StickerCutView cutView) {
        super(context, parent, backView);
        this.cutView = cutView;
    }

    public MenuStickerLayout(Context context, HorizontalScrollView parent, TouchView backView) {
        super(context, parent, backView);
        cutView = null;
    }

    @Override
    protected void onCreate() {
        parent.removeAllViews();
        parent.addView(view);
        App.show(backView);
    }

    @ClickFeed(R.id.addBn)
    public void onAdd() {
        store.run("SHOW_STICKER_DIALOG");
    }

    @ClickFeed(R.id.editBn)
    public void onEdit() {
        // cutView is sent even when null; the store forwards the arguments unchanged to the
        // dialog.
        store.run("SHOW_STICKER_DIALOG", cutView);
    }

    @ClickFeed(R.id.deleteBn)
    public void onDelete() {
        if (cutView != null)
            store.run("DELETE_STICKER_CLIP", cutView);
    }
}
