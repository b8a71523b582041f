/*
 * Filter undo step keyed by the given index that keeps the fx index and package id handed back on
 * undo.
 */
package com.ralnobex.meishe.history;

import com.ralnobex.meishe.action.filter.FilterHistory;

public class FilterAction extends Action<FilterHistory, Integer> {
    public int fxIndex;
    public String packageId;

    public FilterAction(int index, int fxIndex, String packageId) {
        setKey(index);
        this.fxIndex = fxIndex;
        this.packageId = packageId;
    }
}
