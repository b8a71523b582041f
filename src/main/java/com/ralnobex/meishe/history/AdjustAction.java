/*
 * Undo step keyed by the given index that keeps the adjustment's type, column and int value,
 * handed back when the step is replayed.
 */
package com.ralnobex.meishe.history;

import com.ralnobex.meishe.action.adjust.AdjustHistory;

public class AdjustAction extends Action<AdjustHistory, Integer> {

    public int value;
    public String type;
    public String column;

    public AdjustAction(int index, String type, String column, int value) {
        setKey(index);
        this.type = type;
        this.column = column;
        this.value = value;
    }
}
