/*
 * Speed curve step keyed by the given index, keeping its string value for undo.
 */
package com.ralnobex.meishe.history;

import com.ralnobex.meishe.action.speed.SpeedCurveHistory;

public class SpeedCurveAction extends Action<SpeedCurveHistory, Integer> {

    public String value;

    public SpeedCurveAction(int index, String value) {
        setKey(index);
        this.value = value;
    }
}
