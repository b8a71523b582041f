/*
 * Draws a circular progress ring with an optional number in the middle. setProgress stores the
 * value and redraws. onDraw draws a full background circle, an arc swept in proportion to current
 * over max, and the current value as text. Only the measured width is used for size, so the
 * drawing assumes a square view.
 */
package com.ralnobex.meishe.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralnobex.core.App;

public class CircleProgress extends View {
    private static final String TAG = "MyCircleProgress";
    //当前进度
    private int current = 0;
    //总进度
    private int max = 100;
    //画笔
    private Paint paint;
    //圆弧画笔宽度
    private float arcWidth = App.px(3);
    //控件宽度
    private float width;
    //是否显示中间的进度
    private boolean showText = true;

    private RectF rectF;
    private Rect rect;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        rectF = new RectF();
        rect = new Rect();
    }

    //更新进度
    public void setProgress(int current) {
        this.current = current;
        invalidate();
    }

    //得到当前进度
    public int getProgress() {
        return current;
    }

    //设置最大进度
    public void setMax(int max) {
        // Does not invalidate, so a new max shows only on the next redraw.
        this.max = max;
    }

    //获取最大进度
    public int getMax() {
        return max;
    }

    /**
     * Fills the ring completely by setting progress equal to max.
     */
    public void max() {
        setProgress(max);
    }

    //设置是否显示中间的进度
    public void setShowText(boolean showText) {
        // Like setMax, this takes effect at the next redraw.
        this.showText = showText;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(arcWidth);
        // With zero or negative progress the track is gray. Otherwise it is a translucent version
        // of the arc colour.
        paint.setColor(current > 0 ? 0x33FE4675 : Color.GRAY);
        float center = this.width / 2;
        // Centre and radius both come from width, so a view taller than it is wide draws the ring
        // in its top square.
        float radius = center - arcWidth;
        canvas.drawCircle(center, center, radius, paint);
        paint.setColor(current > 0 ? 0xFFFE4675 : Color.WHITE);
        float padding = arcWidth;
        // The arc's box is inset by the stroke width on each side, matching the radius of the
        // background circle.
        rectF.set(padding, padding, this.width - padding, this.width - padding);
        // Starts at 90 degrees, the bottom of the circle, and sweeps clockwise. Integer arithmetic
        // is used, so current 25 with max 100 gives 9000 / 100 = 90 degrees, and max must not be
        // 0.
        canvas.drawArc(rectF, 90, current * 360 / max, false, paint);
        if (showText) {
            String text = current + "";
            // Clears the stroke style and width set for the arcs so the text is filled. The next
            // onDraw sets them again.
            paint.reset();
            paint.setAntiAlias(true);
            paint.setTextSize(48);
            paint.getTextBounds(text, 0, text.length(), rect);
            paint.setColor(current <= 0 ? Color.WHITE : 0xFFFE4675);
            // Centres the text on the middle: x is half the text's bounds width left of centre,
            // less 2 pixels, and the baseline is half the bounds height below centre.
            canvas.drawText(text, center - (rect.width() / 2) - 2, center + rect.height() / 2, paint);
        }
    }
}
