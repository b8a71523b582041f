/*
 * Contract for track rows that report their duration, width and index and lay themselves out again
 * on z changes or resets.
 */
package com.ralnobex.meishe.component;

public interface TrackItem {
    long getDuration();
    int getWidth();
    int getIndex();
    void change(int z);
    void changeComplete();
    void resetZ();
    void resetUi();
}
