package com.ralnobex.meishe.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.ralnobex.core.App;

/**
 * A modified version of a {@link SeekBar} in order to draw rulers on it
 */

public class RulerSeekBar extends SeekBar {

    /**
     * The number of rulers, default is 2
     */

    private int mRulerCount = 2;

    /**
     * The ruler width = 2px
     */

    private int mRulerWidth = 2;

    /**
     * The ruler color = 0xFFFFFFFF
     */

    private int mRulerColor = 0xFFFFFFFF;

    /**
     * Ruler paint
     */

    private Paint mRulerPaint;

    /**
     * Whether to show the ruler under the thumb
     */

    private boolean isShowTopOfThumb = false;

    public RulerSeekBar(Context context) {

        super(context);

        init();

    }

    public RulerSeekBar(Context context, AttributeSet attrs) {

        super(context, attrs);

        init();

    }

    public RulerSeekBar(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        init();

    }

    /**
     * Seek Bar initialization
     */

    private void init() {

        mRulerPaint = new Paint();

        mRulerPaint.setColor(mRulerColor);

        mRulerPaint.setAntiAlias(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // Seek Bar split track = false

            setSplitTrack(false);

        }

    }

    /**
     * Seek Bar drawing
     */

    @Override
    protected synchronized void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        if (getWidth() <= 0 || mRulerCount <= 0) return;

        // Spacing between two rulers

        int average = (getWidth() - getPaddingStart() - getPaddingEnd()) / (mRulerCount - 1);

        // Ruler top

        int top = App.px(4.5f);

        // Ruler bottom

        int bottom = top + App.px(4.5f);

        // Thumb bounds

        Rect rect = null;

        if (getThumb() != null) {

            rect = getThumb().getBounds();

        }

        for (int i = 0; i < mRulerCount; i++) {

            // Ruler left and right

            int left = getPaddingStart() + i * average;

            int right = left + mRulerWidth;

            if (i == 0) {

                // The first ruler is drawn only once the thumb has moved away from it

                if (rect != null && rect.left > App.px(7.0f)) {

                    canvas.drawRect(left, top, right, bottom, mRulerPaint);

                }

            } else if (i > 0) {

                // Skip the ruler covered by the thumb unless it should be shown

                int minLeft = (left - getPaddingStart() - App.px(7f));

                int maxLeft = minLeft + App.px(14f);

                if (isShowTopOfThumb || rect == null || !(rect.left >= minLeft && rect.left <= maxLeft)) {

                    // Draw ruler

                    canvas.drawRect(left, top, right, bottom, mRulerPaint);

                }

            }

        }

    }

    /**
     * @param scale ruler index
     *
     * @return px
     */

    public int getLeft(int scale) {

        if (Build.VERSION.SDK_INT >= 17) {

            // Spacing between two rulers

            int average = (getWidth() - getPaddingStart() - getPaddingEnd()) / (mRulerCount - 1);

            return scale * average;

        } else { // Below API 17

            return 0;

        }

    }

    /**
     * The number of rulers set
     *
     * @param rulerCount
     */

    public void setRulerCount(int rulerCount) {

        mRulerCount = rulerCount;

        requestLayout();

    }

    /**
     * The ruler width
     *
     * @param rulerWidth
     */

    public void setRulerWidth(int rulerWidth) {

        mRulerWidth = rulerWidth;

        requestLayout();

    }

    /**
     * The ruler color set
     *
     * @param rulerColor
     */

    public void setRulerColor(int rulerColor) {

        mRulerColor = rulerColor;

        if (mRulerPaint != null) {

            mRulerPaint.setColor(rulerColor);

            requestLayout();

        }

    }

    /**
     * The method that controls whether the ruler under the thumb is displayed
     *
     * @param showTop
     */

    public void setShowTopOfThumb(boolean showTop) {

        isShowTopOfThumb = showTop;

        requestLayout();
    }

}
