// Plain stand-in of the video SDK (com.meicam.sdk) for this project: it renders nothing and keeps
// the state the app reads back. Base of video and audio tracks: an ordered list of clips.
package com.meicam.sdk;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class NvsTrack<C extends NvsClip> {
    final List<C> clips = new ArrayList<>();
    float leftVolume = 1, rightVolume = 1;

    abstract C newClip(String path, long trimIn, long trimOut);

    /** Sets the timeline in points of the clips after a change. */
    abstract void layout();

    public int getClipCount() { return clips.size(); }
    public C getClipByIndex(int index) { return index >= 0 && index < clips.size() ? clips.get(index) : null; }

    public long getDuration() {
        long duration = 0;
        for (C clip : clips) duration = Math.max(duration, clip.getOutPoint());
        return duration;
    }

    public C appendClip(String path) { return appendClip(path, 0, -1); }

    /** A trimOut at or before trimIn means the whole file. A file that does not exist is refused. */
    public C appendClip(String path, long trimIn, long trimOut) {
        return path == null || !new File(path).isFile() ? null : add(clips.size(), newClip(path, trimIn, trimOut));
    }

    C add(int index, C clip) {
        clip.inPoint = getDuration();
        clips.add(Math.max(0, Math.min(index, clips.size())), clip);
        layout();
        return clip;
    }

    public boolean removeClip(int index, boolean keepSpace) {
        if (getClipByIndex(index) == null) return false;
        clips.remove(index);
        layout();
        return true;
    }

    public boolean removeAllClips() {
        clips.clear();
        return true;
    }

    /** Cuts clip index at a timeline position strictly inside it; the second part follows it. */
    public boolean splitClip(int index, long position) {
        C clip = getClipByIndex(index);
        if (clip == null || position <= clip.inPoint || position >= clip.getOutPoint()) return false;
        long cut = clip.trimIn + (long) ((position - clip.inPoint) * clip.speed);
        C second = newClip(clip.filePath, cut, clip.trimOut);
        second.copyFrom(clip);
        second.inPoint = position;
        clip.trimOut = cut;
        clips.add(index + 1, second);
        layout();
        return true;
    }

    public void setVolumeGain(float left, float right) {
        leftVolume = left;
        rightVolume = right;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("volume=" + leftVolume + "/" + rightVolume + " duration=" + getDuration());
        for (int i = 0; i < clips.size(); i++) text.append("\n    clip ").append(i).append(": ").append(clips.get(i));
        return text.toString();
    }
}
