/*
 * Contract for cuttable track items: cut is required, move defaults to nothing.
 */
package com.ralnobex.meishe.component;

public interface CutItem {
    default void move(float rawX, int index) {
    }

    void cut();
}
