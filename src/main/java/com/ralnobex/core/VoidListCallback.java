/*
 * Receives a value, a list and an int index, returning nothing.
 */
package com.ralnobex.core;

import java.util.List;

public interface VoidListCallback<T, E> {
    void run(T t,List<E> list,int index);
}
