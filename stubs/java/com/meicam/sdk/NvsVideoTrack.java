// Plain stand-in of the video SDK (com.meicam.sdk) for this project: it renders nothing and keeps
// the state the app reads back. A video track: its clips lie end to end from 0, and the
// transition after clip i is kept by clip i (its source clip), so it follows the clip when
// others are added or removed.
package com.meicam.sdk;

import java.io.File;

public class NvsVideoTrack extends NvsTrack<NvsVideoClip> {
    @Override
    NvsVideoClip newClip(String path, long trimIn, long trimOut) {
        return new NvsVideoClip(this, path, trimIn, trimOut);
    }

    @Override
    void layout() {
        long at = 0;
        for (NvsVideoClip clip : clips) {
            clip.inPoint = at;
            at = clip.getOutPoint();
        }
    }

    public NvsVideoClip insertClip(String path, long trimIn, long trimOut, int index) {
        return path == null || !new File(path).isFile() ? null : add(index, newClip(path, trimIn, trimOut));
    }

    @Override
    public boolean splitClip(int index, long position) {
        NvsVideoClip clip = getClipByIndex(index);
        if (!super.splitClip(index, position)) return false;
        clips.get(index + 1).transition = clip.transition;
        clip.transition = null;
        return true;
    }

    /**
     * Sets the transition from clip srcClipIndex to the next one. An empty id removes it; an id
     * the asset package manager has not installed, or a clip without a next one, gives null.
     */
    public NvsVideoTransition setPackagedTransition(int srcClipIndex, String packageId) {
        NvsVideoClip clip = getClipByIndex(srcClipIndex);
        if (clip == null) return null;
        clip.transition = null;
        if (srcClipIndex >= clips.size() - 1 || !NvsAssetPackageManager.isInstalled(packageId)) return null;
        return clip.transition = new NvsVideoTransition(packageId);
    }

    public NvsVideoTransition getTransitionBySourceClipIndex(int srcClipIndex) {
        NvsVideoClip clip = getClipByIndex(srcClipIndex);
        return clip == null || srcClipIndex >= clips.size() - 1 ? null : clip.transition;
    }
}
