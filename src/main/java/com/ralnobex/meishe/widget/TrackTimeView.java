/*
 * Row of time labels separated by evenly weighted dot spacers, shown along the track. change
 * rebuilds the row from the stored duration: one label per 2 × px step from 0 up to the duration
 * cut down to whole seconds, with texts dividing that span evenly. After layout, left padding is
 * set so the first label's center sits at App.px(69).
 */
package com.ralnobex.meishe.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnobex.core.App;
import com.ralnobex.meishe.R;

import java.util.ArrayList;
import java.util.List;

public class TrackTimeView extends LinearLayout {
    /**
     * Side length of each square dot.
     */
    private static final int dot = App.px(4);
    private List<TextView> times = new ArrayList<>();
    private long duration;
    private ViewGroup container;

    public TrackTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new LayoutParams(-1, App.px(24)));
    }

    /**
     * The redraw is posted on container, so setLayout must be called first.
     */
    public void setTime(long duration, int px){
        this.duration = duration;
        //延迟渲染否则获取不到宽度
        container.postDelayed(()->change(px), 50);
    }

    public void setDuration(long duration){
        this.duration = duration;
    }

    public void change(int px) {
        times.clear();
        removeAllViews();
        // Duration is divided by 1000, passed through App.floor with 0 digits, then scaled back by
        // 1000.
        long e = (long) (App.floor(this.duration / 1000f, 0) * 1000);
        // The label count comes from px: e = 12000 with px 2000 steps by 4000 through 0, 4000,
        // 8000 and 12000, giving 4 labels and 3 dots.
        for (long i = 0; i < e + 1; i += px * 2) {
            if (i > 0) addView(createDot());
            TextView tx = createTimeView();
            addView(tx);
            times.add(tx);
        }
        if (0 == this.times.size()) return;
        if (this.times.size() > 0) times.get(0).setText(App.formatVideoTime(0));
        if (this.times.size() > 1) times.get(times.size() - 1).setText(App.formatVideoTime(e));
        if (this.times.size() > 2) {
            // The division is done in long before conversion, so any remainder is dropped; 12000
            // over 3 gaps gives labels at 0, 4000, 8000 and 12000.
            float step = e / (this.times.size() - 1);
            for (int i = 1; i < times.size() - 1; i++) {
                String time = App.formatVideoTime((long) (i * step));
                times.get(i).setText(time);
            }
        }
        TextView first = times.get(0);
        // Posted because the label width is known only after layout; half of it is subtracted so
        // the label's center, not its edge, lands at 69.
        first.post(()->{
            float off = (first.getWidth() / 2f);
            setPadding((int)(App.px(69) - off), 0, 0, 0);
        });
    }

    private TextView createTimeView(){
        TextView tx = new TextView(getContext());
        tx.setTextColor(Color.WHITE);
        tx.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        LayoutParams lp = new LayoutParams(-2, -2);
        lp.gravity = Gravity.CENTER_VERTICAL;
        tx.setLayoutParams(lp);
        return tx;
    }

    private View createDot(){
        FrameLayout lay = new FrameLayout(getContext());
        LayoutParams lp = new LayoutParams(-1, -2);
        lp.gravity = Gravity.CENTER_VERTICAL;
        // Weight 1 makes the spacers share the free width equally, which spaces the labels evenly.
        lp.weight = 1;
        lay.setLayoutParams(lp);
        View dotView = new View(getContext());
        FrameLayout.LayoutParams dotLp = new FrameLayout.LayoutParams(dot, dot);
        dotLp.gravity = Gravity.CENTER;
        dotView.setLayoutParams(dotLp);
        dotView.setBackgroundResource(R.drawable.bk_dot);
        lay.addView(dotView);
        return lay;
    }

    public void setLayout(ViewGroup container) {
        this.container = container;
    }
}
