/*
 * Step with one int value; key 0 puts every one in the same list.
 */
package com.ralnobex.meishe.history;

import com.ralnobex.meishe.action.canvas.ScaleTypeHistory;

public class ScaleTypeAction extends Action<ScaleTypeHistory, Integer> {
    public int value;

    public ScaleTypeAction(int value) {
        setKey(0);
        this.value = value;
    }
}
