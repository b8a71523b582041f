/*
 * Callback type taking an action kind and its step; BaseHistory stores it.
 */
package com.ralnobex.meishe.history;

public interface OnHistoryBack<T extends Action> {
    void onBack(int action, T back);
}
