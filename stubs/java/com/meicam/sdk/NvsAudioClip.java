// Plain stand-in of the video SDK (com.meicam.sdk) for this project: it renders nothing and keeps
// the state the app reads back. A clip on an audio track, with fade in/out lengths.
package com.meicam.sdk;

public class NvsAudioClip extends NvsClip {
    private long fadeIn, fadeOut;

    NvsAudioClip(NvsAudioTrack track, String filePath, long trimIn, long trimOut) {
        super(track, filePath, trimIn, trimOut);
    }

    public void setFadeInDuration(long duration) { fadeIn = duration; }
    public long getFadeInDuration() { return fadeIn; }
    public void setFadeOutDuration(long duration) { fadeOut = duration; }
    public long getFadeOutDuration() { return fadeOut; }

    @Override
    void copyFrom(NvsClip other) {
        super.copyFrom(other);
        fadeIn = ((NvsAudioClip) other).fadeIn;
        fadeOut = ((NvsAudioClip) other).fadeOut;
    }

    @Override
    public String toString() {
        return super.toString() + " fade=" + fadeIn + "/" + fadeOut;
    }
}
