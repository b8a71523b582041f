package com.ralnobex.meishe.history;

import java.lang.reflect.ParameterizedType;

/**
 * One undo step: the action type it belongs to, the key of the object it changed, its global
 * step index and whether it is still on the undo path. The fields are public so that HistoryLog
 * reads them directly and fastjson writes them.
 *
 * @param <H> the History that replays this step
 * @param <K> the key the step is grouped under (an Integer index)
 */
public class Action<H extends History, K> {

    public int action;
    public K key;
    public int index;
    public boolean visible = true;

    public void setAction(int action) {
        this.action = action;
    }

    public void setKey(K key) {
        this.key = key;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * The shared History instance of the type named by H in the subclass declaration. Steps whose
     * History is not a singleton (one view per clip) override this.
     */
    public H find() {
        ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
        Class<H> clazz = (Class<H>) type.getActualTypeArguments()[0];
        return History.getInstance(clazz);
    }
}
