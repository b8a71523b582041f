package com.priritec.module;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Image helpers for sharing: fetching a picture from a URL and packing a bitmap as bytes.
 */
public class Util {

    /**
     * Blocks while it fetches, so it must run on a worker thread. Returns null when the URL can't
     * be fetched or is not an image.
     */
    public static Bitmap getHtmlBitmap(String url) {
        if (url == null || url.isEmpty()) return null;
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) return null;
            InputStream input = response.body().byteStream();
            return BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * PNG bytes of the bitmap, which is recycled afterwards when asked. A null bitmap gives null.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        if (bmp == null) return null;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) bmp.recycle();
        return output.toByteArray();
    }
}
