// Plain stand-in of the video SDK (com.meicam.sdk) for this project: it renders nothing and keeps
// the state the app reads back: tracks, captions, stickers, timeline effects and the watermark.
// Times are microseconds; the timeline lasts as long as its longest track.
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

public class NvsTimeline {
    private final NvsVideoResolution videoRes;
    private final NvsRational fps;
    private final NvsAudioResolution audioRes;
    private final List<NvsVideoTrack> videoTracks = new ArrayList<>();
    private final List<NvsAudioTrack> audioTracks = new ArrayList<>();
    private final List<NvsTimelineCaption> captions = new ArrayList<>();
    private final List<NvsTimelineAnimatedSticker> stickers = new ArrayList<>();
    private final List<NvsTimelineVideoFx> fxs = new ArrayList<>();
    private String watermark;
    /** Where the timeline stands when it is not playing. */
    long position;

    NvsTimeline(NvsVideoResolution videoRes, NvsRational fps, NvsAudioResolution audioRes) {
        this.videoRes = new NvsVideoResolution();
        this.videoRes.imageWidth = videoRes.imageWidth;
        this.videoRes.imageHeight = videoRes.imageHeight;
        this.videoRes.imagePAR = videoRes.imagePAR;
        this.fps = fps;
        this.audioRes = audioRes;
    }

    public long getDuration() {
        long duration = 0;
        for (NvsVideoTrack track : videoTracks) duration = Math.max(duration, track.getDuration());
        for (NvsAudioTrack track : audioTracks) duration = Math.max(duration, track.getDuration());
        return duration;
    }

    public NvsVideoResolution getVideoRes() { return videoRes; }

    public boolean changeVideoSize(int width, int height) {
        videoRes.imageWidth = width;
        videoRes.imageHeight = height;
        return true;
    }

    public NvsVideoTrack appendVideoTrack() { return add(videoTracks, new NvsVideoTrack()); }
    public NvsVideoTrack getVideoTrackByIndex(int index) { return get(videoTracks, index); }
    public NvsAudioTrack appendAudioTrack() { return add(audioTracks, new NvsAudioTrack()); }
    public NvsAudioTrack getAudioTrackByIndex(int index) { return get(audioTracks, index); }

    public boolean removeAudioTrack(int index) {
        if (get(audioTracks, index) == null) return false;
        audioTracks.remove(index);
        return true;
    }

    /** A negative in point or duration is refused. The style id may be null. */
    public NvsTimelineCaption addCaption(String text, long inPoint, long duration, String captionStylePackageId) {
        if (inPoint < 0 || duration < 0) return null;
        NvsTimelineCaption caption = add(captions, new NvsTimelineCaption(text, inPoint, duration, false));
        caption.applyCaptionStyle(captionStylePackageId);
        return caption;
    }

    public NvsTimelineCaption addModularCaption(String text, long inPoint, long duration) {
        return inPoint < 0 || duration < 0 ? null : add(captions, new NvsTimelineCaption(text, inPoint, duration, true));
    }

    public void removeCaption(NvsTimelineCaption caption) { captions.remove(caption); }
    public NvsTimelineCaption getFirstCaption() { return get(captions, 0); }
    public NvsTimelineCaption getNextCaption(NvsTimelineCaption caption) { return get(captions, captions.indexOf(caption) + 1); }
    public List<NvsTimelineCaption> getCaptionsByTimelinePosition(long position) { return at(captions, position); }

    /** A package the asset package manager has not installed, or a negative time, is refused. */
    public NvsTimelineAnimatedSticker addAnimatedSticker(long inPoint, long duration, String packageId) {
        return refused(inPoint, duration, packageId) ? null : add(stickers, new NvsTimelineAnimatedSticker(packageId, inPoint, duration));
    }

    public void removeAnimatedSticker(NvsTimelineAnimatedSticker sticker) { stickers.remove(sticker); }
    public NvsTimelineAnimatedSticker getFirstAnimatedSticker() { return get(stickers, 0); }
    public NvsTimelineAnimatedSticker getNextAnimatedSticker(NvsTimelineAnimatedSticker sticker) { return get(stickers, stickers.indexOf(sticker) + 1); }
    public List<NvsTimelineAnimatedSticker> getAnimatedStickersByTimelinePosition(long position) { return at(stickers, position); }

    public NvsTimelineVideoFx addPackagedTimelineVideoFx(long inPoint, long duration, String packageId) {
        return refused(inPoint, duration, packageId) ? null : add(fxs, new NvsTimelineVideoFx(packageId, inPoint, duration));
    }

    public void removeTimelineVideoFx(NvsTimelineVideoFx fx) { fxs.remove(fx); }

    public boolean addWatermark(String path, int displayWidth, int displayHeight, float opacity, int position, int marginH, int marginV) {
        watermark = path + " " + displayWidth + "x" + displayHeight + " opacity=" + opacity + " position=" + position
                + " margins=" + marginH + "," + marginV;
        return true;
    }

    public void deleteWatermark() { watermark = null; }

    private static boolean refused(long inPoint, long duration, String packageId) {
        return inPoint < 0 || duration < 0 || !NvsAssetPackageManager.isInstalled(packageId);
    }

    private static <T> T add(List<T> list, T item) {
        list.add(item);
        return item;
    }

    private static <T> T get(List<T> list, int index) {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    private static <T extends NvsFx> List<T> at(List<T> list, long position) {
        List<T> found = new ArrayList<>();
        for (T item : list) if (item.inPoint <= position && position < item.outPoint) found.add(item);
        return found;
    }

    /** The plain text that compileTimeline writes as its output file. */
    String describe() {
        StringBuilder text = new StringBuilder("size=" + videoRes.imageWidth + "x" + videoRes.imageHeight + " par=" + videoRes.imagePAR
                + " fps=" + fps + " audio=" + (audioRes == null ? "" : audioRes.sampleRate + "Hz/" + audioRes.channelCount)
                + " duration=" + getDuration() + "\nwatermark: " + watermark);
        for (int i = 0; i < videoTracks.size(); i++) text.append("\nvideo track ").append(i).append(": ").append(videoTracks.get(i));
        for (int i = 0; i < audioTracks.size(); i++) text.append("\naudio track ").append(i).append(": ").append(audioTracks.get(i));
        for (NvsTimelineVideoFx fx : fxs) text.append("\ntimeline fx: ").append(fx);
        for (NvsTimelineCaption caption : captions) text.append("\n").append(caption);
        for (NvsTimelineAnimatedSticker sticker : stickers) text.append("\n").append(sticker);
        return text.append('\n').toString();
    }
}
