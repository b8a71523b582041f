/*
 * Builds a file name from the URL, starts an asynchronous okhttp call and streams the body into
 * that file, posting every listener call through one main-looper Handler. Failures of URL parsing,
 * the network, the HTTP status or the write all go through failed(), and a failed response removes
 * the partial file.
 */
package com.priritec.module;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one URL into the app's external Download folder, keeping the URL's file name. The
 * listener hears onPrepare, then onSuccess with the file's path or onFailed, all on the main
 * thread.
 */
public class AndroidDownloadManager {
    private Context context;
    private String url;
    private AndroidDownloadManagerListener listener;
    /**
     * Bound to the main looper, so callbacks posted from okhttp's thread run on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public AndroidDownloadManager(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public AndroidDownloadManager setListener(AndroidDownloadManagerListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Returns at once; the transfer runs on okhttp's own thread.
     */
    public void download() {
        handler.post(() -> {
            if (listener != null) listener.onPrepare();
        });
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir gives null when shared storage is unavailable; the internal files
        // folder is used then.
        if (dir == null) dir = context.getFilesDir();
        if (!dir.exists()) dir.mkdirs();
        String name = url.replaceAll("[?#].*$", "");
        name = name.substring(name.lastIndexOf("/") + 1);
        if (name.isEmpty()) name = String.valueOf(System.currentTimeMillis());
        // A file already there under this name is overwritten.
        File file = new File(dir, name);

        Request request;
        try {
            // A malformed URL makes the builder throw; it is reported through onFailed and nothing
            // is enqueued.
            request = new Request.Builder().url(url).build();
        } catch (Exception e) {
            failed(e);
            return;
        }
        new OkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response res = response) {
                    // A non-2xx status or missing body is thrown so the catch below deletes the
                    // file and reports it.
                    if (!res.isSuccessful() || res.body() == null) {
                        throw new IOException("HTTP " + res.code() + " for " + url);
                    }
                    try (InputStream input = res.body().byteStream(); OutputStream output = new FileOutputStream(file)) {
                        byte[] buff = new byte[64 * 1024];
                        int read;
                        while ((read = input.read(buff)) > 0) {
                            output.write(buff, 0, read);
                        }
                    }
                    handler.post(() -> {
                        if (listener != null) listener.onSuccess(file.getAbsolutePath());
                    });
                } catch (Exception e) {
                    file.delete();
                    failed(e);
                }
            }
        });
    }

    private void failed(Throwable throwable) {
        handler.post(() -> {
            if (listener != null) listener.onFailed(throwable);
        });
    }
}
