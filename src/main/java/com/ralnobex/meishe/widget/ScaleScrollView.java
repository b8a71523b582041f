/*
 * Draws a horizontally scrolling ruler: a row of tick views, with one long tick per label and four
 * short ticks in each gap, above a row of labels. Both rows are padded by about half of
 * App.screenWidth, so the first and last long ticks can reach the middle of the screen. Labels are
 * positioned after layout to sit under their long ticks. While the user scrolls, the offset
 * becomes a gap index plus a fraction for OnChange, and the value the listener returns decides
 * where the ruler settles after the finger lifts. Programmatic scrolls and rebuilds clear `notify`
 * for a fixed time, so they raise no callbacks.
 */
package com.ralnobex.meishe.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.ralnobex.core.App;
import com.ralnobex.core.VoidCallback;
import com.ralnobex.meishe.R;

import java.util.ArrayList;
import java.util.List;

public class ScaleScrollView extends HorizontalScrollView {
    protected Context context;
    protected AttributeSet attrs;
    private JSONArray data;
    private LinearLayout scaleLayout;
    private final int w = App.px(1); //刻度线宽度
    private final int textW = App.px(32); //文本宽度
    private float pre; //刻度间距
    /**
     * A fifth of pre, because each gap holds five margins (four short ticks and the next long
     * tick); pre of 50 px gives 10 px each.
     */
    private float preLeft;
    private float height; //刻度线高度
    private FrameLayout textLayout;
    private List<View> splitViews = new ArrayList<>(); //刻度间的线
    /**
     * False while a programmatic change is under way; onScrollChanged skips the listener then.
     */
    private boolean notify = true;
    private int current; //当前刻度索引
    private int mode; //0 短刻度居中 1 短刻度靠底
    /**
     * Gap the scroll offset last fell in, set by onScrollChanged and used when the finger lifts.
     */
    private int start; //当前选中的刻度

    public ScaleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        initAttrs();
        initView();
    }

    protected void initAttrs() {
        TypedArray tl = context.obtainStyledAttributes(attrs, R.styleable.View);
        data = JSON.parseArray(tl.getString(4));
        pre = tl.getDimension(19, App.px(10));
        preLeft = pre / 5;
        height = tl.getDimension(6, App.px(32));
        current = tl.getInt(13, 0);
        tl.recycle();
    }

    private void initView() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        addView(layout);
        layout.addView(scaleLayout = new LinearLayout(context));
        layout.addView(textLayout = new FrameLayout(context));
        // padding + textW / 2 equals half of App.screenWidth, so at scroll 0 the first long tick
        // lies at that point. The label row gets half a label width less, so a textW-wide label
        // placed at a tick's offset is centred under it.
        int padding = App.screenWidth / 2 - textW / 2;
        scaleLayout.setPadding(padding + textW / 2, 0, padding + textW / 2, 0);
        textLayout.setPadding(padding, 0, padding, 0);
        if (data != null) {
            init();
            scrollToCurrent();
        }
    }

    public void init() {
        // Each gap adds a long tick then four short ones, so scaleLayout holds five children per
        // gap and child i * 5 is long tick i. The trailing createSplit(1) adds the last long tick
        // with a margin. With n labels this gives n long ticks, which format and scrollToCurrent
        // index by label.
        for (int i = 0; i < data.size(); i++) {
            if (i < data.size() - 1) {
                createSplit(i);
                createScale();
            }
            createText(i);
        }
        createSplit(1);
        format();
    }

    private void format() {
        for (int i = 0; i < splitViews.size(); i++) {
            View view = splitViews.get(i);
            final int index = i;
            // Posted so the tick's left is known after layout. Subtracting the tick row's padding
            // gives the tick's offset within the label row's content area.
            view.post(() -> {
                int left = view.getLeft();
                View text = textLayout.getChildAt(index);
                if (text != null) {
                    FrameLayout.LayoutParams ll = (FrameLayout.LayoutParams) text.getLayoutParams();
                    ll.leftMargin = left - scaleLayout.getPaddingLeft();
                    text.setLayoutParams(ll);
                }
            });
        }
    }

    public void scrollToCurrent() {
        View target = splitViews.get(current);
        // Runs after 200 ms so the ticks are laid out. The offset that brings a long tick to the
        // centre point is its left minus the padding.
        App.post(() -> scrollX(target.getLeft() - scaleLayout.getPaddingLeft(), 0), 200);
    }

    public void setData(JSONArray data, int mode) {
        this.data = data;
        // mode must be set before init so the short ticks built there take its height and gravity;
        // views built from attributes use mode 0.
        this.mode = mode;
        init();
        scrollToCurrent();
    }

    public void refresh(JSONArray data) {
        this.data = data;
        // Clears notify before rebuilding, so the scroll jump caused by removing all ticks reports
        // nothing; the scroll position is not restored here.
        notifyChanged(600);
        scaleLayout.removeAllViews();
        textLayout.removeAllViews();
        splitViews.clear();
        init();
    }

    public void scrollX(int duration, float start, float end) {
        int width = scaleLayout.getWidth() - scaleLayout.getPaddingLeft() - scaleLayout.getPaddingRight();
        // Turns the arguments into a share of the content width without padding. For example,
        // start -10, end 10 and a first argument of 0 give (10 - 0) / 20, so half the width.
        scrollX((int) (width * ((-start - duration) / (end - start))));
    }

    public void scrollX(int x) {
        scrollX(x, 200);
    }

    public void scrollX(final int x, long duration) {
        // notify stays off for 600 ms, which covers the 200 ms delay before the jump and the
        // scroll events it triggers.
        notifyChanged(600);
        App.post(() -> scrollTo(x, 0), duration);
    }

    public void notifyChanged(long duration) {
        notify = false;
        App.post(() -> notify = true, duration);
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void onLayoutChange(VoidCallback<Integer> callback) {
        // Reports the tick row's width once it has been laid out.
        scaleLayout.post(() -> callback.run(scaleLayout.getWidth()));
    }

    private void createText(int index) {
        TextView text = new TextView(context);
        text.setText(data.getString(index));
        text.setTextColor(0xff6f7385);
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        text.setGravity(Gravity.CENTER);
        // A fixed width of textW lets format centre the label under its tick.
        FrameLayout.LayoutParams ll = new FrameLayout.LayoutParams(textW, -2);
        textLayout.addView(text, ll);
    }

    private void createSplit(int index) {
        View line = new View(context);
        line.setBackgroundColor(0xffffffff);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(w, (int) height);
        ll.gravity = Gravity.CENTER_VERTICAL;
        // The first long tick has no margin, so it lies exactly at the row's left padding.
        if (index > 0) ll.leftMargin = (int) preLeft;
        scaleLayout.addView(line, ll);
        splitViews.add(line);
    }

    private void createScale() {
        for (int i = 0; i < 4; i++) {
            View line = new View(context);
            line.setBackgroundColor(0xff6f7385);
            // Short ticks are a third of the height and vertically centred in mode 0, and half the
            // height and bottom-aligned otherwise.
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(w, (int) height / (mode == 0 ? 3 : 2));
            ll.gravity = mode == 0 ? Gravity.CENTER_VERTICAL : Gravity.BOTTOM;
            ll.leftMargin = (int) preLeft;
            scaleLayout.addView(line, ll);
        }
    }

    private OnChange onChangeListener;
    private float result;

    @Override protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (notify && oldl != l && onChangeListener != null) {
            int start = 1;
            //左边的分割线和左边padding
            int padding = scaleLayout.getPaddingLeft();
            // Finds the last long tick, excluding the final one, whose offset is at or before l.
            // this.start becomes that gap and the local start becomes the label after it. With a
            // 50 px gap and l 120, the ticks at 0, 50 and 100 are passed, so gap 2 and fraction
            // (120 - 100) / 50 = 0.4 go to the listener with labels 2 and 3.
            for (int i = 0; i < splitViews.size() - 1; i++) {
                View view = scaleLayout.getChildAt(i * 5);
                if (l >= (view.getLeft() - padding)) {
                    this.start = i;
                    start = i + 1;
                }
            }
            // The listener's return value is kept in result for the snap on release.
            float width = getCurrentPreWidth();
            result = onChangeListener.change(l, (l - this.start * width) / width,
                    data.getString(this.start), data.getString(start));
        }
    }

    private float getCurrentPreWidth() {
        // Child 5 is the second long tick, so its offset equals one gap's width; it exists only
        // with at least two labels.
        return scaleLayout.getChildAt(5).getLeft() - scaleLayout.getPaddingLeft();
    }

    @Override public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (onChangeListener != null) onChangeListener.touchIn();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (onChangeListener != null) {
                    onChangeListener.touchOut();
                    float width = getCurrentPreWidth();
                    float auto = result * width;
                    // After 200 ms, scrolls to the gap start plus the fraction the listener last
                    // returned. Returning 0 or 1 snaps to a tick, while returning the received
                    // fraction keeps the spot.
                    App.post(() -> smoothScrollTo((int) (start * width + auto), 0), 200);
                }
                break;
        }
        // The event is still passed on, so the scroll view itself keeps scrolling.
        return super.onTouchEvent(ev);
    }

    public interface OnChange {
        /**
         * x is the scroll offset and result the fraction across the gap between startText and
         * endText; the return value is the fraction to settle at when the finger lifts.
         */
        float change(int x, float result, String startText, String endText);
        default void touchIn() {};
        default void touchOut() {};
    }

    public void setOnChangeListener(OnChange onChangeListener) {
        this.onChangeListener = onChangeListener;
    }
}
