/*
 * Groups the steps of one action kind into per-key lists, each step stamped with its position in
 * the HistoryLog timeline. getLastState finds the newest visible step below the top of a key's
 * list, getAction finds a step by position and removeGe drops every step from a position on.
 */
package com.ralnobex.meishe.history;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HistoryList extends HashMap<Object, List<Action>> {

    public void put(Object key, int index, Action action) {
        if (!containsKey(key)) put(key, new ArrayList<>());
        action.setIndex(index);
        get(key).add(action);
    }

    public Action getLastState(Object key) {
        List<Action> clone = get(key);
        // Scanning starts one below the top, so with [a, b, c] and b hidden the result is a; one
        // step alone gives null.
        if (clone.size() <= 1) return null;
        for (int i = clone.size() - 2; i >= 0; i--) {
            Action res = clone.get(i);
            if (res.visible) return res;
        }
        return null;
    }

    public Action getAction(int index){
        Action action = null;
        for (List<Action> list : values()) {
            for (Action a : list) {
                if (a.index == index) action = a;
            }
        }
        return action;
    }

    /**
     * Matches are collected first and removed after, so the list is not changed while it is
     * iterated.
     */
    public void removeGe(int index) {
        for (List<Action> list : values()) {
            List<Action> clone = new ArrayList<Action>();
            for (Action a : list) {
                if (a.index >= index) {
                    clone.add(a);
                }
            }
            for (Action a : clone) list.remove(a);
        }
    }
}
