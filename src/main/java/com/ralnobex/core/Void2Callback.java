/*
 * Consumes two values, such as an entity and its list index.
 */
package com.ralnobex.core;

public interface Void2Callback<T,E> {
    void run(T t, E e);
}
