/*
 * Pushes a State into a generated binding by finding a public setProperty(State) method through
 * reflection and calling it.
 */
package com.ralnobex.core.state;

import androidx.databinding.ViewDataBinding;

import java.lang.reflect.Method;

public class StateManager {
    public static void bind(State property, ViewDataBinding binding) {
        try {
            // A binding with no such public method throws NoSuchMethodException, which is printed,
            // and the binding is left unchanged.
            Method method = binding.getClass().getMethod("setProperty", new Class[] {State.class});
            method.invoke(binding, new Object[] {property});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
