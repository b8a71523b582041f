/*
 * Base for history handlers that stores the OnHistoryBack listener given by setListener for
 * subclasses.
 */
package com.ralnobex.meishe.history;

public abstract class BaseHistory<T extends Action> implements History<T> {

    protected OnHistoryBack<T> listener;

    @Override
    public void setListener(OnHistoryBack<T> listener) {
        this.listener = listener;
    }
}
