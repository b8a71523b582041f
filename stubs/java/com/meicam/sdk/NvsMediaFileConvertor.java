// Plain stand-in of the video SDK (com.meicam.sdk) for this project: it renders nothing and keeps
// the state the app reads back. Converts (here: reverses) a media file. It cannot re-encode, so
// the output file is a byte copy of the source; progress and the finish are posted to the main
// thread.
package com.meicam.sdk;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Hashtable;

public class NvsMediaFileConvertor {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MeidaFileConvertorCallback callback;
    private long lastTask;

    public void setMeidaFileConvertorCallback(MeidaFileConvertorCallback callback, boolean callbackOnMainThread) {
        this.callback = callback;
    }

    /** Returns the task id that the callbacks carry; the finish reports error 0, or 1 when the copy failed. */
    public long convertMeidaFile(String srcPath, String dstPath, boolean reverse, long fromPosition, long toPosition, Hashtable<String, Object> options) {
        long task = ++lastTask;
        handler.post(() -> {
            if (callback != null) callback.onProgress(task, 0f);
            int error = 0;
            try {
                Files.copy(new File(srcPath).toPath(), new File(dstPath).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (Exception e) {
                error = 1;
            }
            if (callback != null) {
                if (error == 0) callback.onProgress(task, 1f);
                callback.onFinish(task, srcPath, dstPath, error);
            }
        });
        return task;
    }

    public interface MeidaFileConvertorCallback {
        void onProgress(long taskId, float progress);
        void onFinish(long taskId, String srcPath, String dstPath, int error);
        void notifyAudioMuteRage(long taskId, long startPosition, long endPosition);
    }
}
