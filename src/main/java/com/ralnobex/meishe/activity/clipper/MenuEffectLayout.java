/*
 * Effect menu of the clipper: its add, edit and delete buttons turn clicks into store commands for
 * effect clips, passing the EffectCutView given at construction. It overrides MenuLayout's
 * creation step entirely, so it shows the back view instead of hiding it and installs no back
 * handler or touch listener.
 */
package com.ralnobex.meishe.activity.clipper;

import android.content.Context;
import android.widget.HorizontalScrollView;

import com.ralnobex.core.App;
import com.ralnobex.core.bind.ClickFeed;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.component.EffectCutView;
import com.ralnobex.meishe.widget.TouchView;

@Layout(R.layout.layout_ctrl_effect)
public class MenuEffectLayout extends MenuLayout {

    EffectCutView cutView;

    public MenuEffectLayout(Context context, HorizontalScrollView parent, TouchView backView, EffectCutView cutView) {
        super(context, parent, backView);
        this.cutView = cutView;
    }

    /**
     * Leaves cutView null, so delete then does nothing, while edit still sends null along with its
     * command.
     */
    public MenuEffectLayout(Context context, HorizontalScrollView parent, TouchView backView) {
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
        store.run(CD.SHOW_EFFECT_DIALOG);
    }

    @ClickFeed(R.id.editBn)
    public void onEdit() {
        store.run(CD.SHOW_EFFECT_DIALOG, cutView);
    }

    @ClickFeed(R.id.deleteBn)
    public void onDelete() {
        if (cutView != null) {
            store.run(CD.DELETE_EFFECT_CLIP, cutView);
        }
    }


}
