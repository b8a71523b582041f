package com.ralnobex.meishe.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.ralnobex.core.App;
import com.ralnobex.meishe.entity.MaskInfoData;
import com.ralnobex.meishe.entity.NvMaskHelper;

/**
 * Draws, over the preview, the frame of the background (the clip, as it is moved, turned and
 * scaled) and the outline of the mask that ZoomView edits, both in view coordinates. It takes no
 * touches itself.
 */
public class MaskView extends View {

    private MaskInfoData data;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();
    //背景（视频）的偏移（归一化）、旋转、缩放
    private float backTransX;
    private float backTransY;
    private float backRotation;
    private float backScale = 1;

    public MaskView(Context context) {
        this(context, null);
    }

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(Math.max(App.px(1.5f), 2));
    }

    public void setMaskInfoData(MaskInfoData data) {
        this.data = data;
        invalidate();
    }

    /**
     * Translation in normalised window units (y up), clockwise rotation in degrees, and scale of
     * the background the mask belongs to.
     */
    public void setBackgroundCenter(float transX, float transY, float rotation, float scale) {
        this.backTransX = transX;
        this.backTransY = transY;
        this.backRotation = rotation;
        this.backScale = scale;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getMaskType() == 0 || data.getLiveWindowCenter() == null) return;
        float w = getWidth();
        float h = getHeight();
        PointF center = data.getLiveWindowCenter();
        canvas.save();
        canvas.translate(backTransX * w / 2, -backTransY * h / 2);
        canvas.rotate(backRotation, w / 2, h / 2);
        canvas.scale(backScale, backScale, w / 2, h / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0x80FFFFFF);
        canvas.drawRect(0, 0, w, h, paint);
        canvas.restore();

        canvas.save();
        canvas.translate(center.x, center.y);
        canvas.rotate(data.getRotation());
        float[] shape = NvMaskHelper.shape(data.getMaskType(), data.getMaskWidth(), data.getMaskHeight(), Math.max(w, h) * 4);
        path.reset();
        path.moveTo(shape[0], shape[1]);
        for (int i = 2; i + 1 < shape.length; i += 2) path.lineTo(shape[i], shape[i + 1]);
        path.close();
        paint.setColor(Color.WHITE);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(0, 0, Math.max(App.px(4), 6), paint);
        canvas.restore();
    }
}
