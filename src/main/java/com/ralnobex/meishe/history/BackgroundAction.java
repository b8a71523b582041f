/*
 * Undo step keyed by the given index that keeps a background mode and value, handed to the
 * BackgroundHistory it is typed to.
 */
package com.ralnobex.meishe.history;

import com.ralnobex.meishe.action.canvas.BackgroundHistory;

public class BackgroundAction extends Action<BackgroundHistory, Integer> {
    public int backMode;
    public String backValue;

    public BackgroundAction(int index, int backMode, String backValue) {
        setKey(index);
        this.backMode = backMode;
        this.backValue = backValue;
    }
}
