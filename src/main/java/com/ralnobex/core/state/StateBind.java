package com.ralnobex.core.state;

/**
 * 状态绑定接口
 */
public interface StateBind {

}
