/*
 * Rounds the corners of an image for Glide. transform centre-crops the input to the requested size
 * and paints it through a shader into a pooled bitmap as a rounded rectangle of the set radius. It
 * then repaints square patches at the corners chosen in setExceptCorner. The radius and the four
 * flags form one key string used by equals, hashCode and updateDiskCacheKey, so both caches treat
 * instances with equal settings as the same transformation. setExceptCorner changes that key, so
 * it belongs before the instance is given to a load.
 */
package com.ralnobex.meishe.listener;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that centre-crops the image to the target size and rounds its corners;
 * corners named in setExceptCorner stay square.
 */
public class CornerTransform extends BitmapTransformation {

    /**
     * Prefix of the cache key, so changing it makes earlier disk cache entries for this
     * transformation miss.
     */
    private static final String ID = "com.ralnobex.meishe.listener.CornerTransform";

    private float radius;
    private boolean exceptLeftTop;
    private boolean exceptRightTop;
    private boolean exceptLeftBottom;
    private boolean exceptRightBottom;

    public CornerTransform(Context context, float radius) {
        this.radius = radius;
    }

    /**
     * true keeps that corner square.
     */
    public void setExceptCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        this.exceptLeftTop = leftTop;
        this.exceptRightTop = rightTop;
        this.exceptLeftBottom = leftBottom;
        this.exceptRightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // The corners cut off by the rounded rectangle are left unpainted, and they show as
        // transparent only if the bitmap keeps alpha.
        result.setHasAlpha(true);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The rectangle drawn matches the bitmap size, so the shader maps each output pixel to the
        // same pixel of the cropped source.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // Square corners are painted back over the rounded ones.
        if (exceptLeftTop) canvas.drawRect(0, 0, radius, radius, paint);
        // Each patch is radius by radius, the area the rounding left out. With radius 16 on a 200
        // x 100 image, the right-top patch covers x 184 to 200 and y 0 to 16.
        if (exceptRightTop) canvas.drawRect(width - radius, 0, width, radius, paint);
        if (exceptLeftBottom) canvas.drawRect(0, height - radius, radius, height, paint);
        if (exceptRightBottom) canvas.drawRect(width - radius, height - radius, width, height, paint);
        // Detaches the canvas from the result before the bitmap is returned to Glide.
        canvas.setBitmap(null);
        return result;
    }

    private String key() {
        // Example: radius 8 with only the left-top corner kept square gives ID followed by
        // "8.0truefalsefalsefalse".
        return ID + radius + exceptLeftTop + exceptRightTop + exceptLeftBottom + exceptRightBottom;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(key().getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        // Equality rests on the same key as the disk digest, so the memory and disk caches agree
        // on which transformations match.
        return o instanceof CornerTransform && key().equals(((CornerTransform) o).key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }
}
