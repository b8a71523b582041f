package com.ralnobex.core.state;

/**
 * Ways a bound attribute is written. The notes pair each one with the State setter and the XML
 * expression that reads it.
 */
public enum BindMethod {
    /**
     * 可以简写的set方法
     * 如 text=""
     * 会被翻译为 setText("")
     */
    SET,

    /**
     * 在代码中使用：
     *
     * this.property.set(key,value);
     *
     * 在xml中使用：
     *
     * app:key="@{property.context.resources.getDrawable(property.context, property.key)}"
     *
     * 亦或者
     *
     * this.property.setBackgroundRes(key,resId);
     *
     * 在xml中使用：
     *
     * app:key="@{property.key}"
     */
    BACKGROUND_RES,

    /**
     * 在代码中使用：
     *
     * this.property.set(key,value);
     *
     * 在xml中使用：
     *
     * app:key="@{property.key}"
     *
     * 亦或者
     *
     * this.property.setColor(key,"#fff");
     *
     * 在xml中使用：
     *
     * app:key="@{property.key}"
     */
    COLOR
}
