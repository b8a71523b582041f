/*
 * Keeps one global cursor, index, over steps spread across per-kind, per-key lists, each step
 * stamped with its timeline position. add appends at index + 1, first cutting the redo branch when
 * that position is taken; back moves the cursor down through pull, and forward moves it up through
 * push. The chosen step's handler is found with find() and replayed with back(). Undo and redo
 * availability go out through the store keys SET_HISTORY_PRE and SET_HISTORY_NEXT.
 */
package com.ralnobex.meishe.history;

import com.alibaba.fastjson.JSON;
import com.ralnobex.core.App;
import com.ralnobex.core.util.Logs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description ：操作历史栈，按操作类型和操作对象分组记录Action，支持撤销与重做
 */
public class HistoryLog {

    private static HistoryLog instance;

    // 记忆单元 actionKey, Stack
    private Map<Integer, HistoryList> map = new HashMap<>();
    /**
     * Base state per action kind and key, filled once by source().
     */
    public Map<Integer, HistorySource> sources = new HashMap<>();
    /**
     * Position of the newest applied step; -1 when nothing is applied.
     */
    private int index = -1;

    public static HistoryLog getInstance() {
        if (instance != null) return instance;
        instance = new HistoryLog();
        return instance;
    }

    /**
     * Drops every step, for an editor that starts anew in the same process.
     */
    public static void clear() {
        instance = null;
    }


    /**
     * Kind and key of the step at index, where the next undo looks.
     */
    private Integer currentAction;
    private Object currentKey;

    public static void log() {
        HistoryLog history = HistoryLog.getInstance();
        Logs.e("currentAction >> ", history.currentAction, "currentKey >> ", history.currentKey, JSON.toJSONString(history.map));
    }

    private Runnable callback;

    public void setActionCallback(Runnable callback) {
        this.callback = callback;
    }

    public void add(Action action) {
        if (!map.containsKey(action.action)) map.put(action.action, new HistoryList());
        // Example: 5 steps, undone twice, so index is 2; add makes index 3, which is at most 4, so
        // steps 3 and 4 are cut before the new step takes position 3.
        int length = length() - 1;


        index++;
        if (index <= length) clearBy();
        map.get(action.action).put(action.key, index, action);
        currentAction = action.action;
        currentKey = action.key;
        App.store.run("SET_HISTORY_PRE", true);
        if (callback != null) callback.run();
    }

    /**
     * Keeps only the first step for each kind and key, the fallback pull uses once no earlier step
     * is visible; returns whether this one was kept.
     */
    public boolean source(Action action) {
        if (!sources.containsKey(action.action)) sources.put(action.action, new HistorySource());
        HistorySource source = sources.get(action.action);
        if (!source.containsKey(action.key)) {
            source.put(action.key, action);
            return true;
        }
        return false;
    }

    /**
     * Returns the first visible step in the key's list, the oldest one, or null when the kind or
     * key has none.
     */
    public <E extends Action> E getLastAction(Class<E> clazz, int action, Object actionKey) {
        if (!map.containsKey(action)) return null;
        List<Action> list = map.get(action).get(actionKey);
        if (list == null) return null;
        for (Action a : list) {
            if (a.visible) return (E) a;
        }
        return null;
    }

    /**
     * Undo returns the state to restore and hides it, so the next undo on that key goes one
     * further. Example: list [a, b, c] at index 2 gives b, then a, then the source state, by which
     * point index is -1.
     */
    public Action pull() {
        if (index == -1) return null;
        Action res = map.get(currentAction).getLastState(currentKey);
        if (res == null) {
            res = sources.get(currentAction).get(currentKey);
        } else {
            res.setVisible(false);
        }
        index--;
        // Nothing is left to undo, so the current step is cleared and undo is reported off.
        if (index <= -1) {
            index = -1;
            currentAction = null;
            currentKey = null;
            App.store.run("SET_HISTORY_PRE", false);
        } else {
            // The new current step is the one stamped with the new index.
            Action action = null;
            for (HistoryList list : map.values()) {
                action = list.getAction(index);
                if (action != null) break;
            }
            currentAction = action.action;
            currentKey = action.key;
        }

        return res;
    }

    /**
     * Redo: returns null at the newest step. Example: with 4 steps and index 2, index becomes 3,
     * the last one, so SET_HISTORY_NEXT goes false. The step before the redone one in its list is
     * what the redone step's undo hid, so it is shown again.
     */
    public Action push() {
        int length = length() - 1;
        if (index >= length) return null;
        index++;
        if (index == length) App.store.run("SET_HISTORY_NEXT", false);
        if (index != -1) App.store.run("SET_HISTORY_PRE", true);

        Action res = null;

        // The break leaves only the inner loop, so the other lists are still scanned.
        for (HistoryList his : map.values()) {
            for (List<Action> list : his.values()) {
                for (int i = 0; i < list.size(); i++) {
                    Action action = list.get(i);
                    if (action.index == index) {
                        if (i > 0) list.get(i - 1).visible = true;
                        currentAction = action.action;
                        currentKey = action.key;
                        res = action;
                        break;
                    }
                }
            }
        }

        return res;
    }

    /**
     * Redo replays the step push picked through its handler.
     */
    public void forward() {
        Action action = push();
        if (action != null) doBack(action);
    }

    /**
     * Undo replays the restored state, and since a step was undone, redo is reported as available.
     */
    public void back() {
        Action action = pull();
        if (action != null) {
            doBack(action);
            App.store.run("SET_HISTORY_NEXT", true);
        }
    }

    /**
     * The step is replayed under its own action kind.
     */
    private void doBack(Action action) {
        action.find().back(action.action, action);
    }

    /**
     * Positions are stamped in order and cut only from the cursor on, so this count is one past
     * the highest position.
     */
    public int length() {
        int length = 0;
        for (HistoryList his : map.values()) {
            for (List<Action> list : his.values()) {
                length += list.size();
            }
        }
        return length;
    }

    /**
     * Drops every step stamped at or after the current index, which frees that position for the
     * new step, and reports redo off.
     */
    public void clearBy() {
        for (HistoryList his : map.values()) {
            his.removeGe(index);
            // What is left is the path up to now, so each of its steps can be undone again.
            for (List<Action> list : his.values()) for (Action a : list) a.setVisible(true);
        }
        App.store.run("SET_HISTORY_NEXT", false);
    }
}
