/*
 * Wraps a data-bound layout that can be included in other screens and exposes its State. The
 * static create builds the item, inflates the given layout into a binding and State, runs
 * bindView, gathers @Event methods, fills an annotated binder field with a proxy, and then runs
 * the onState, onView and onListener hooks in that order. Unlike the dialogs, it does not link
 * events to StateItem fields or batch state changes into a single commit. setData hands the item's
 * State to an Entity.
 */
package com.ralnobex.core.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.core.bind.Entity;
import com.ralnobex.core.bind.ViewBinder;
import com.ralnobex.core.state.Bind;
import com.ralnobex.core.state.Binder;
import com.ralnobex.core.state.Event;
import com.ralnobex.core.state.State;
import com.ralnobex.core.state.StateBind;
import com.ralnobex.core.state.StateProperty;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class IncludeItem implements ViewBinder, StateProperty {

    protected View view;

    protected Context context;

    private ViewDataBinding binding;
    public State property;

    private Map<String, Method> events = new HashMap<>();
    protected Entity data;

    protected IncludeItem(Context context) {
        this.context = context;
    }

    public static IncludeItem create(Context context, int layout) {
        IncludeItem item = new IncludeItem(context);
        item.create(layout);
        return item;
    }

    private void create(int layout) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), layout, null, false);
        property = new State(binding, context);
        this.view = binding.getRoot();
        bindView();
        createEvent();
        buildBinder();
        onCreate();
    }

    public View view() {
        return view;
    }

    /**
     * Keeps the entity and passes it this item's State, so it can only be called after create has
     * built property.
     */
    public void setData(Entity data) {
        this.data = data;
        data.setState(property);
    }

    protected void onState() {

    }

    protected void onView() {

    }

    protected void onListener() {

    }

    /**
     * Runs the hooks in a fixed order, with state first, then views, then listeners.
     */
    public void onCreate() {
        onState();
        onView();
        onListener();
    }

    @Override
    public View findView(int id) {
        return view.findViewById(id);
    }

    @Override
    public State getProperty() {
        return property;
    }

    private void createEvent() {

        Method[] methods = this.getClass().getDeclaredMethods();
        for (Method m : methods) {
            Event event = m.getAnnotation(Event.class);
            if (event != null) {
                events.put(event.value(), m);
            }
        }
    }

    private void buildBinder() {

        Field field;

        try {
            field = getClass().getDeclaredField("binder");
            field.setAccessible(true);
        } catch (NoSuchFieldException e) {
            return;
        }

        if (field != null && field.getAnnotation(Binder.class) != null && StateBind.class.isAssignableFrom(field.getType())) {

            Object obj = createBinder(field.getType());
            try {
                field.set(this, obj);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    private Object createBinder(Class<?> classInterface) {

        // With no arguments, the call returns the State value stored under the method name. With
        // one argument, any matching @Event method runs first, and then @Bind chooses among set,
        // setBackgroundRes with an Integer, and setColor with a String.
        InvocationHandler handler = ((InvocationHandler) (proxy, method, args) -> {

            Bind bind = method.getAnnotation(Bind.class);
            Object response = null;

            String key = method.getName();

            if (args == null || args.length == 0) {

                response = property.getValue(key);

            } else if (args.length == 1) {

                if (events.containsKey(key)) events.get(key).invoke(IncludeItem.this, args[0]);

                switch (bind.value()) {
                    case SET:
                        property.set(key, args[0]);
                        break;
                    case BACKGROUND_RES:
                        property.setBackgroundRes(key, (Integer) args[0]);
                        break;
                    case COLOR:
                        property.setColor(key, (String) args[0]);
                        break;
                }
            }

            return response;
        });

        Class classProxy = classInterface;
        return Proxy.newProxyInstance(classProxy.getClassLoader(), new Class[]{classProxy}, handler);
    }
}
