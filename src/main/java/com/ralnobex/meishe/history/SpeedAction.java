/*
 * Speed step keyed by the given index that keeps a double value for undo.
 */
package com.ralnobex.meishe.history;

import com.ralnobex.meishe.action.speed.SpeedHistory;

public class SpeedAction extends Action<SpeedHistory, Integer> {

    public double value;

    public SpeedAction(int index, double value) {
        setKey(index);
        this.value = value;
    }
}
