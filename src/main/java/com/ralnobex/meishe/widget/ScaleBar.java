/*
 * Shows a list of labelled stops on a RulerSeekBar whose progress runs from 0 to 100, with one
 * tick per entry of a data array read from the layout attributes, and reports interpolated values
 * as the thumb moves. onView spaces the ticks evenly, so each gap covers `length` progress units,
 * and lays the labels out under them. onProgressChanged maps progress back to a gap through
 * getCurrentIndex and interpolates between the integer values at the gap's two ends. selectIndex
 * holds the snapped stop and is read by getValue and setProgressIndex.
 */
package com.ralnobex.meishe.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.ralnobex.core.bind.Id;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.core.widget.BindWidget;
import com.ralnobex.meishe.R;

@Layout(R.layout.widget_scale_bar)
public class ScaleBar extends BindWidget implements SeekBar.OnSeekBarChangeListener {
    @Id private RulerSeekBar seekbar;
    @Id private FrameLayout axisLy;
    /**
     * Stop labels. At least two entries are needed for `length` to be finite, and
     * onProgressChanged and setValue(float) read the entries as integers.
     */
    private JSONArray data;
    /**
     * Progress units between neighbouring stops, 100 / (size - 1), so five stops give 25.
     */
    private float length;
    /**
     * When true, releasing the thumb snaps it to the nearest stop.
     */
    private boolean auto;
    private int selectIndex;
    private OnChange onChange;

    public ScaleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected void initAttrs() {
        TypedArray tl = context.obtainStyledAttributes(attrs, R.styleable.View);
        String data = tl.getString(4);
        if (data != null) this.data = JSON.parseArray(data);
        selectIndex = tl.getInt(13, 0);
        auto = tl.getBoolean(2, false);
        tl.recycle();
    }

    @Override protected void onView() {
        seekbar.setRulerCount(data.size());
        seekbar.setRulerColor(0xffffffff);
        seekbar.setRulerWidth(4);
        seekbar.setShowTopOfThumb(false);
        length = 100f / (data.size() - 1);
        // With five stops and selectIndex 2, the thumb starts at progress 50.
        seekbar.setProgress((int) (length * selectIndex));
        seekbar.setMax(100);
        for (int a = 0; a < data.size(); a++) {
            final int i = a;
            String name = data.getString(i);
            TextView tv = new TextView(context);
            tv.setText(name);
            tv.setTextColor(0xffa4a4a7);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            // The last label is MATCH_PARENT (-1) and right-aligned, so it ends flush with the
            // bar. The others wrap their text and are placed by a left margin.
            if (i == data.size() - 1) {
                FrameLayout.LayoutParams ft = new FrameLayout.LayoutParams(-1, -1);
                tv.setGravity(Gravity.BOTTOM|Gravity.RIGHT);
                axisLy.addView(tv, ft);
            } else {
                final FrameLayout.LayoutParams ft = new FrameLayout.LayoutParams(-2, -1);
                tv.setGravity(Gravity.BOTTOM|Gravity.LEFT);
                // Posted because tick positions and text widths are only known after layout. Each
                // label after the first is shifted left by half its width to centre it under tick
                // i, while the first stays left-aligned.
                seekbar.post(() -> {
                    ft.leftMargin = seekbar.getLeft(i) - (i > 0 ? (tv.getWidth() / 2) : 0);
                    tv.setLayoutParams(ft);
                });
                axisLy.addView(tv, ft);
            }
        }
    }

    @Override protected void onListener() {
        // Touches on the label strip are passed to the seek bar, so dragging there also moves the
        // thumb.
        axisLy.setOnTouchListener((v, e) -> seekbar.onTouchEvent(e));
        seekbar.setOnSeekBarChangeListener(this);
    }

    @Override public void onProgressChanged(SeekBar seekBar, int i, boolean touch) {
        if (onChange != null) {
            // Example with stops [0, 50, 100] (length 50) and progress 75: index 1, d1 50, d2 100,
            // 25 units into the gap, so 50 + 25 / 50 * 50 = 75 is reported.
            int index = getCurrentIndex(i);
            int d1 = data.getIntValue(index);
            int d2 = data.getIntValue(index + 1);
            float w = length;
            float progress = i - index * w;
            onChange.change(String.valueOf(d1 + (int) ((progress / w) * (d2 - d1))));
        }
    }

    public void setValue(float value) {
        for (int i = 1; i < data.size(); i++) {
            int d1 = data.getIntValue(i - 1);
            int d2 = data.getIntValue(i);
            if (value >= d1 && value < d2) {
                // Places value proportionally inside the first gap where d1 <= value < d2. The +1
                // puts progress strictly past the gap's start, which getCurrentIndex's `>` test
                // needs. With stops [0, 50, 100] and value 25: 0 + 50 * 25 / 50 = 25, plus 1 gives
                // 26. Values below the first stop, or at or above the last, leave the bar
                // unchanged.
                seekbar.setProgress((int) ((i - 1) * length + length * (value - d1) / (d2 - d1)) + 1);
                return;
            }
        }
    }

    public void setValue(String value) {
        for (int i = 0; i < data.size(); i++) {
            // Needs an exact text match; an unmatched value changes nothing.
            if (data.getString(i).equals(value)) {
                selectIndex = i;
                setProgressIndex(i);
                break;
            }
        }
    }

    @Override public void onStartTrackingTouch(SeekBar seekBar) {}
    @Override public void onStopTrackingTouch(SeekBar seekBar) {
        if (auto) {
            int progress = seekBar.getProgress();
            // Walks the gaps the progress has reached and keeps the nearer end of the last one.
            // With length 25 and progress 60, gap 0 gives 1 and gap 1 gives 2. Gap 2 also gives 2,
            // since 60 < 62.5, and gap 3 is never reached, so the thumb snaps to stop 2.
            for (int i = 0; i < data.size() - 1 && progress >= i * length; i++) {
                if (progress < (i + 1) * length - length / 2f)
                    selectIndex = i;
                else
                    selectIndex = i + 1;
            }
            setProgressIndex(selectIndex);
        }
    }

    public int getCurrentIndex(int progress) {
        // Returns the highest stop whose position lies strictly below progress; progress at or
        // below the first tick gives 0.
        for (int i = data.size() - 1; i >= 0; i--) {
            if (progress > i * length)
                return i;
        }
        return 0;
    }

    /**
     * selectIndex is set from the attribute, by setValue(String) and by auto snapping; the
     * numeric setValue leaves it.
     */
    public String getValue() {
        return data.getString(selectIndex);
    }

    public void setProgressIndex(int index) {
        // The animated setProgress overload exists only from API 24.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            seekbar.setProgress((int) (length * index), true);
        else seekbar.setProgress((int) (length * index));
    }

    public interface OnChange {
        void change(String value);
    }

    public void setOnChangeListener(OnChange onChange) {
        this.onChange = onChange;
    }
}
