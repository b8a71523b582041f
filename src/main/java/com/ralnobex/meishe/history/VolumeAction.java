/*
 * Stores a volume level with its fade-in and fade-out durations under a caller-given key. All
 * three values are set once in the constructor.
 */
package com.ralnobex.meishe.history;

import com.ralnobex.meishe.action.volume.VolumeHistory;

public class VolumeAction extends Action<VolumeHistory, Integer> {
    public VolumeAction(int key, int volume, int inDuration, int outDuration) {
        setKey(key);
        this.volume = volume;
        this.inDuration = inDuration;
        this.outDuration = outDuration;
    }

    public int volume;
    public int inDuration;
    public int outDuration;
}
