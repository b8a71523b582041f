/*
 * Consumes one value, such as each parsed entity, returning nothing.
 */
package com.ralnobex.core;

public interface VoidCallback<T> {
    void run(T t);
}
