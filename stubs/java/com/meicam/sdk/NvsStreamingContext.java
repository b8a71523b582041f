// Plain stand-in of the video SDK (com.meicam.sdk) for this project: it renders nothing and keeps
// the state the app reads back. The engine: one shared instance (init/getInstance/close), the
// timelines it creates, playback (positions advance with the clock), compiling (the output file
// is a plain text description of the timeline) and the asset package manager. Callbacks are
// posted to the main thread, never run inside the call that causes them. No licence is checked.
package com.meicam.sdk;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

public class NvsStreamingContext {
    /** File length of a still image clip, in microseconds. */
    public static final long STILL_IMAGE_DURATION = 4000000L;
    /** File length of a video or audio file whose length cannot be read, in microseconds. */
    public static final long DEFAULT_MEDIA_DURATION = 10000000L;
    public static final int STREAMING_ENGINE_STATE_STOPPED = 0, STREAMING_ENGINE_STATE_PLAYBACK = 3, STREAMING_ENGINE_STATE_COMPILE = 5;
    public static final int VIDEO_PREVIEW_SIZEMODE_LIVEWINDOW_SIZE = 1;
    /** Playback reports its position this often, in milliseconds. */
    private static final long TICK = 40;

    private static NvsStreamingContext instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final NvsAssetPackageManager assetPackageManager;
    private PlaybackCallback playbackCallback;
    private PlaybackCallback2 playbackCallback2;
    private CompileCallback compileCallback;
    private CompileCallback3 compileCallback3;
    private Hashtable<String, Object> compileConfigurations = new Hashtable<>();
    private int state = STREAMING_ENGINE_STATE_STOPPED;
    private NvsTimeline playing;
    private long playStart, playEnd, clockStart;
    private final Runnable tick = this::tick;

    private NvsStreamingContext(Context context) {
        assetPackageManager = new NvsAssetPackageManager(context, handler);
    }

    /** The licence path is ignored. An existing instance is returned as it is. */
    public static NvsStreamingContext init(Context context, String licensePath) {
        if (instance == null) instance = new NvsStreamingContext(context);
        return instance;
    }

    public static NvsStreamingContext init(Context context, String licensePath, int flags) {
        return init(context, licensePath);
    }

    public static NvsStreamingContext getInstance() { return instance; }

    public static void close() {
        if (instance != null) instance.stopPlayback();
        instance = null;
    }

    static boolean isImage(String path) {
        String name = path == null ? "" : path.toLowerCase(Locale.ROOT);
        for (String ext : new String[]{".jpg", ".jpeg", ".png", ".webp", ".bmp", ".gif"}) if (name.endsWith(ext)) return true;
        return false;
    }

    /** A still image lasts STILL_IMAGE_DURATION; other files their real length, else DEFAULT_MEDIA_DURATION. */
    static long fileDuration(String path) {
        if (isImage(path)) return STILL_IMAGE_DURATION;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (ms != null && Long.parseLong(ms) > 0) return Long.parseLong(ms) * 1000;
        } catch (Exception e) {
            // unreadable: the default below
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return DEFAULT_MEDIA_DURATION;
    }

    /** What the engine reads of a file, as a clip of it would last; null when there is no such file. */
    public NvsAVFileInfo getAVFileInfo(String path) {
        return path == null || !new File(path).isFile() ? null : new NvsAVFileInfo(fileDuration(path));
    }

    public NvsTimeline createTimeline(NvsVideoResolution videoRes, NvsRational fps, NvsAudioResolution audioRes) {
        return videoRes == null ? null : new NvsTimeline(videoRes, fps, audioRes);
    }

    /** Builds the timeline a template package describes (see NvsAssetPackageManager); null when it is not installed. */
    public NvsTimeline createTimeline(String templateId, List<templateFootageInfo> footages) {
        return assetPackageManager.createTemplateTimeline(this, templateId, footages);
    }

    public NvsAssetPackageManager getAssetPackageManager() { return assetPackageManager; }

    public boolean connectTimelineWithLiveWindow(NvsTimeline timeline, NvsLiveWindow window) {
        window.timeline = timeline;
        return true;
    }

    public boolean connectTimelineWithLiveWindowExt(NvsTimeline timeline, NvsLiveWindowExt window) {
        return connectTimelineWithLiveWindow(timeline, window);
    }

    /** There is no camera: these are accepted and do nothing. */
    public boolean connectCapturePreviewWithLiveWindow(NvsLiveWindow window) { return true; }
    public boolean connectCapturePreviewWithLiveWindowExt(NvsLiveWindowExt window) { return true; }
    public void setCaptureDeviceCallback(CaptureDeviceCallback callback) { }
    public void setDefaultCaptionFade(boolean fade) { }

    public void setPlaybackCallback(PlaybackCallback callback) { playbackCallback = callback; }
    public void setPlaybackCallback2(PlaybackCallback2 callback) { playbackCallback2 = callback; }
    public void setCompileCallback(CompileCallback callback) { compileCallback = callback; }
    public void setCompileCallback3(CompileCallback3 callback) { compileCallback3 = callback; }
    public void setCompileConfigurations(Hashtable<String, Object> configurations) {
        compileConfigurations = configurations == null ? new Hashtable<>() : configurations;
    }

    public int getStreamingEngineState() { return state; }

    public long getTimelineCurrentPosition(NvsTimeline timeline) {
        if (timeline == null) return 0;
        return timeline == playing ? Math.min(playEnd, playStart + (SystemClock.uptimeMillis() - clockStart) * 1000) : timeline.position;
    }

    /** Stops playback and moves to the position, kept within the timeline. */
    public boolean seekTimeline(NvsTimeline timeline, long position, int videoSizeMode, int flags) {
        if (timeline == null) return false;
        stopPlayback();
        timeline.position = Math.max(0, Math.min(position, timeline.getDuration()));
        return true;
    }

    /** Plays from start to end (-1: the timeline's end), reporting the position every TICK ms, then end-of-file. */
    public boolean playbackTimeline(NvsTimeline timeline, long start, long end, int videoSizeMode, boolean preload, int flags) {
        if (timeline == null) return false;
        stopPlayback();
        long duration = timeline.getDuration();
        playEnd = end < 0 || end > duration ? duration : end;
        playStart = Math.max(0, Math.min(start, playEnd));
        timeline.position = playStart;
        clockStart = SystemClock.uptimeMillis();
        playing = timeline;
        state = STREAMING_ENGINE_STATE_PLAYBACK;
        handler.postDelayed(tick, TICK);
        if (preload) handler.post(() -> {
            if (playbackCallback != null) playbackCallback.onPlaybackPreloadingCompletion(timeline);
        });
        return true;
    }

    private void tick() {
        NvsTimeline timeline = playing;
        if (timeline == null) return;
        long position = getTimelineCurrentPosition(timeline);
        timeline.position = position;
        boolean end = position >= playEnd;
        if (end) {
            playing = null;
            state = STREAMING_ENGINE_STATE_STOPPED;
        } else {
            handler.postDelayed(tick, TICK);
        }
        if (playbackCallback2 != null) playbackCallback2.onPlaybackTimelinePosition(timeline, position);
        if (end && playbackCallback != null) playbackCallback.onPlaybackEOF(timeline);
    }

    public void pausePlayback() { stopPlayback(); }
    public void stop() { stopPlayback(); }

    private void stopPlayback() {
        NvsTimeline timeline = playing;
        if (timeline == null) return;
        timeline.position = getTimelineCurrentPosition(timeline);
        handler.removeCallbacks(tick);
        playing = null;
        state = STREAMING_ENGINE_STATE_STOPPED;
        handler.post(() -> {
            if (playbackCallback != null) playbackCallback.onPlaybackStopped(timeline);
        });
    }

    /**
     * Writes a plain text description of the timeline to outputPath, reporting progress 0 to 100
     * and then finished (or failed when the file cannot be written).
     */
    public boolean compileTimeline(NvsTimeline timeline, long start, long end, String outputPath, int resolutionGrade, int bitrateGrade, int flags) {
        if (timeline == null) return false;
        stopPlayback();
        state = STREAMING_ENGINE_STATE_COMPILE;
        String text = "Compiled by the video SDK stand-in (no media rendered)\nrange=[" + start + "," + end + ") resolution grade="
                + resolutionGrade + " bitrate grade=" + bitrateGrade + " flags=" + flags + " configurations=" + compileConfigurations + "\n";
        compileStep(timeline, outputPath, text, 0);
        return true;
    }

    private void compileStep(NvsTimeline timeline, String outputPath, String header, int progress) {
        handler.post(() -> {
            if (progress <= 100) {
                if (compileCallback != null) compileCallback.onCompileProgress(timeline, progress);
                compileStep(timeline, outputPath, header, progress + 20);
                return;
            }
            boolean written = write(outputPath, header + timeline.describe());
            state = STREAMING_ENGINE_STATE_STOPPED;
            if (compileCallback != null) {
                if (written) compileCallback.onCompileFinished(timeline);
                else compileCallback.onCompileFailed(timeline);
            }
            if (compileCallback3 != null) compileCallback3.onCompileCompleted(timeline, false, written ? 0 : 1, written ? "" : "cannot write " + outputPath, 0);
        });
    }

    private static boolean write(String path, String text) {
        if (path == null) return false;
        File file = new File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static class templateFootageInfo {
        public String footageId, filePath, reverseFilePath;
    }

    public interface CaptureDeviceCallback {
        void onCaptureDevicePreviewResolutionReady(int captureDeviceIndex);
        void onCaptureDevicePreviewStarted(int captureDeviceIndex);
        void onCaptureDeviceStopped(int captureDeviceIndex);
        void onCaptureDeviceError(int captureDeviceIndex, int errorCode);
        void onCaptureDeviceAutoFocusComplete(int captureDeviceIndex, boolean succeeded);
        void onCaptureDeviceCapsReady(int captureDeviceIndex);
        void onCaptureRecordingError(int captureDeviceIndex);
        void onCaptureRecordingFinished(int captureDeviceIndex);
    }

    public interface PlaybackCallback {
        void onPlaybackPreloadingCompletion(NvsTimeline timeline);
        void onPlaybackStopped(NvsTimeline timeline);
        void onPlaybackEOF(NvsTimeline timeline);
    }

    public interface PlaybackCallback2 {
        void onPlaybackTimelinePosition(NvsTimeline timeline, long position);
    }

    public interface CompileCallback {
        void onCompileProgress(NvsTimeline timeline, int progress);
        void onCompileFinished(NvsTimeline timeline);
        void onCompileFailed(NvsTimeline timeline);
    }

    public interface CompileCallback3 {
        void onCompileCompleted(NvsTimeline timeline, boolean canceled, int errorType, String errorString, int flags);
    }
}
