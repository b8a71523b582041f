package com.ralnobex.meishe.history;

import com.ralnobex.meishe.action.anim.AnimHistory;

public class AnimAction extends Action<AnimHistory, Integer> {
    public int fxIndex;
    public String packageId;
    public long duration;
    public int type;
    public String name;

    /**
     * The clip index and type make the history key (index * 3 + type), so the in, out and combined
     * steps of a clip undo apart; fxIndex, packageId, duration and name are the state handed to
     * the back handler.
     */
    public AnimAction(int index, int type, int fxIndex, String packageId, long duration, String name) {
        setKey(index * 3 + type);
        this.fxIndex = fxIndex;
        this.packageId = packageId;
        this.duration = duration;
        this.type = type;
        this.name = name;
    }
}
