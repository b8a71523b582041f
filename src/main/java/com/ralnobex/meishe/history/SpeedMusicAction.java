package com.ralnobex.meishe.history;

import com.ralnobex.meishe.action.speed.SpeedMusicHistory;

public class SpeedMusicAction extends Action<SpeedMusicHistory, Integer> {

    public double value;

    /**
     * The music clip's index becomes the key, so each clip keeps its own list.
     */
    public SpeedMusicAction(int index, double value) {
        setKey(index);
        this.value = value;
    }
}
