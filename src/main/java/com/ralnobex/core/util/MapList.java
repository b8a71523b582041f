/*
 * Integer-keyed map read back as a list from key 1 upward; getList stops at the first missing key,
 * so keys 1, 2 and 4 yield two items.
 */
package com.ralnobex.core.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MapList<T> extends HashMap<Integer, T> {

    public ArrayList<T> getList() {
        ArrayList<T> list = new ArrayList<>();
        int index = 0;
        while (containsKey(++index)) {
            list.add(get(index));
        }
        return list;
    }

    public void putAll(Map<? extends Integer, ? extends T>... args) {
        for (Map<? extends Integer, ? extends T> map : args) {
            super.putAll(map);
        }
    }
}
