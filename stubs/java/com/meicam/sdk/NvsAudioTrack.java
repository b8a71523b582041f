// Plain stand-in of the video SDK (com.meicam.sdk) for this project: it renders nothing and keeps
// the state the app reads back. An audio track: each clip keeps its own timeline in point (a new
// clip goes to the end of the track), and the clips are ordered by in point.
package com.meicam.sdk;

import java.util.Collections;

public class NvsAudioTrack extends NvsTrack<NvsAudioClip> {
    @Override
    NvsAudioClip newClip(String path, long trimIn, long trimOut) {
        return new NvsAudioClip(this, path, trimIn, trimOut);
    }

    @Override
    void layout() {
        Collections.sort(clips, (a, b) -> Long.compare(a.inPoint, b.inPoint));
    }

    public boolean moveClip(int clipIndex, long newInPoint, boolean handleOverlap, boolean keepSpace) {
        NvsAudioClip clip = getClipByIndex(clipIndex);
        if (clip == null) return false;
        clip.inPoint = Math.max(0, newInPoint);
        layout();
        return true;
    }
}
