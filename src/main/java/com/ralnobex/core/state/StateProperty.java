package com.ralnobex.core.state;

/**
 * Implemented by objects that expose their State.
 */
public interface StateProperty {
    /**
     * 获取状态对象
     * @return      状态对象
     */
    State getProperty();
}
