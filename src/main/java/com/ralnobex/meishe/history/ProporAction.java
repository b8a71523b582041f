/*
 * Step with one int value; key 0 puts every one in the same list.
 */
package com.ralnobex.meishe.history;

import com.ralnobex.meishe.action.canvas.ProporHistory;

public class ProporAction extends Action<ProporHistory, Integer> {
    public int value;

    public ProporAction(int value) {
        setKey(0);
        this.value = value;
    }
}
