package com.ralnobex.meishe.history;

import com.ralnobex.meishe.action.anim.AnimHistory;

public class AnimAction extends Action<AnimHistory, Integer> {
    public int fxIndex;
    public String packageId;
    public long duration;
    public int type;
    public String name;

    /**
     * The index becomes the history key; type, fxIndex, packageId, duration and name are the state
     * handed to the back handler.
     */
    public AnimAction(int index, int type, int fxIndex, String packageId, long duration, String name) {
        setKey(index);
        this.fxIndex = fxIndex;
        this.packageId = packageId;
        this.duration = duration;
        this.type = type;
        this.name = name;
    }
}
