/*
 * Base for clipper menus that put their own view as the only child of a shared horizontal scroll
 * view.
 */
package com.ralnobex.meishe.activity.clipper;

import android.content.Context;
import android.widget.HorizontalScrollView;

import com.ralnobex.core.App;
import com.ralnobex.core.widget.Component;
import com.ralnobex.meishe.listener.OnTouchFeedback;
import com.ralnobex.meishe.widget.TouchView;

public abstract class MenuLayout extends Component {

    protected HorizontalScrollView parent;
    protected TouchView backView;

    public MenuLayout(Context context, HorizontalScrollView parent, TouchView backView) {
        super(context);
        this.parent = parent;
        this.backView = backView;
    }

    /**
     * Shows the menu at once, then shows it again whenever a MENU_BACK command runs or the back
     * view is touched.
     */
    @Override
    protected void onCreate() {
        init(false);
        store.putVoid(CD.MENU_BACK, os -> init(false));
        backView.setOnTouchListener(new OnTouchFeedback(v -> init(false)));
    }

    /**
     * Clears the parent first so menus never stack; the calls here always pass false for the back
     * view.
     */
    private void init(boolean visible) {
        parent.removeAllViews();
        parent.addView(view);
        App.visible(visible, backView);
    }
}
