/*
 * Supplies a value on demand, taking no argument.
 */
package com.ralnobex.core;

public interface ReturnCallback<T> {
    T run();
}
