package com.ralnobex.core.state;

import java.lang.reflect.Method;

/**
 * An @Event method bound to its owner. StateItem calls it with each value it is set to; boxed
 * Integer/Boolean/String values reach int/boolean/String parameters through reflection.
 */
public class EventMethod {

    private Object target;
    private Method method;

    public EventMethod(Object target, Method method) {
        this.target = target;
        this.method = method;
        this.method.setAccessible(true);
    }

    /**
     * Any failure is printed, so a faulty event does not stop the state update.
     */
    public void invoke(Object value) {
        try {
            method.invoke(target, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
