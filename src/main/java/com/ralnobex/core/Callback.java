/*
 * Maps one parameter to a result, such as a view id to a view.
 */
package com.ralnobex.core;

public interface Callback<T, P> {
    T run(P p);
}
