/*
 * Horizontal scroller with no scrollbar or overscroll that holds one LinearLayout. Each
 * setContentWidth call appends another full-height block of the constructor color at the given
 * width, so repeated calls add segments and widen the content rather than replace it.
 */
package com.ralnobex.meishe.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.ralnobex.core.widget.XView;

public class TrimContentView extends HorizontalScrollView {
    private XView<LinearLayout> layout;
    private int color;
    private Context context;

    public TrimContentView(Context context, int color) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        this.context = context;
        this.color = color;
        LinearLayout ly = new LinearLayout(context);
        // The inner row fills the scroller; blocks are added to it through the XView wrapper.
        addView(ly, new FrameLayout.LayoutParams(-1, -1));
        layout = new XView<>(ly);
    }

    public void setContentWidth(int width){
        View view = new View(this.context);
        view.setBackgroundColor(this.color);
        layout.add(view, new ViewGroup.LayoutParams(width, -1));
    }
}
