/*
 * Calls the VoidCallback's execute with the given arguments and returns true, the same result as
 * VoidCallback's default run.
 */
package com.ralnobex.core.state;

public final class Store$VoidCallback$_CC {
    public static Object runDefault(Store.VoidCallback _this, Object[] args) {
        _this.execute(args);
        return true;
    }
}
