package com.priritec.module;

import android.content.ContentValues;
import android.content.Context;
import android.os.Environment;
import android.provider.MediaStore;

import com.ralnobex.core.App;
import com.ralnobex.core.util.Logs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

/**
 * Where exported videos are written, and copying a finished video or image into the device's
 * public camera folder so the gallery shows it.
 */
public class FileUtils {

    /**
     * Copies the file into the public DCIM folder under its own name and registers the copy with
     * the media store. Returns the copy's path, or null when the file could not be copied.
     */
    public static String saveVideo(Context context, File file) {
        if (file == null || !file.isFile()) return null;
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if (!dir.exists() && !dir.mkdirs()) return null;
        File target = new File(dir, file.getName());
        try (InputStream input = new FileInputStream(file); OutputStream output = new FileOutputStream(target)) {
            byte[] buff = new byte[64 * 1024];
            int read;
            while ((read = input.read(buff)) > 0) {
                output.write(buff, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            target.delete();
            return null;
        }

        String mime = URLConnection.guessContentTypeFromName(target.getName());
        if (mime == null) mime = "video/mp4";
        long time = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, target.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, target.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        values.put(MediaStore.MediaColumns.DATE_ADDED, time / 1000);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, time / 1000);
        values.put(MediaStore.MediaColumns.DATA, target.getAbsolutePath());
        values.put(MediaStore.MediaColumns.SIZE, target.length());
        try {
            context.getContentResolver().insert(mime.startsWith("image/")
                    ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            // The copy stays; the gallery finds it at its next scan.
            Logs.e("saveVideo >> ", e);
        }
        return target.getAbsolutePath();
    }

    /**
     * The app's own folder for exported videos (the foreground activity's external Movies folder,
     * else the public one), created if needed, ending in "/".
     */
    public static String getPublishVideoPath() {
        File dir = App.currentActivity != null ? App.currentActivity.getExternalFilesDir(Environment.DIRECTORY_MOVIES) : null;
        if (dir == null) dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        dir = new File(dir, "publish");
        if (!dir.exists()) dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
