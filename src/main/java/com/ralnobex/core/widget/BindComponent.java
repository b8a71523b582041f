/*
 * Base for a part of a screen that reuses its parent's State and views instead of inflating its
 * own layout. create wires it in once: it collects @Event methods by value, fills an @Binder field
 * named "binder" with a proxy over the shared State, gives each event method to the StateItem
 * field of the same name, then runs the hooks, with onState's changes made while auto-commit is
 * off and committed afterward.
 */
package com.ralnobex.core.widget;

import android.content.Context;
import android.view.View;

import com.ralnobex.core.bind.ViewBinder;
import com.ralnobex.core.http.FetchBinder;
import com.ralnobex.core.state.Bind;
import com.ralnobex.core.state.Binder;
import com.ralnobex.core.state.Event;
import com.ralnobex.core.state.EventMethod;
import com.ralnobex.core.state.State;
import com.ralnobex.core.state.StateBind;
import com.ralnobex.core.state.StateItem;
import com.ralnobex.core.state.StateProperty;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public abstract class BindComponent<T extends ViewBinder> implements ViewBinder, StateProperty, FetchBinder {

    private Map<String, Method> events = new HashMap<>();

    protected Context context;
    protected T parent;
    protected View view;
    public State property;

    /**
     * Static, so every construction rewrites it for all instances with the app's external files
     * directory.
     */
    protected static String DOWNLOAD;

    public BindComponent(Context context) {
        this.context = context;
        DOWNLOAD = context.getExternalFilesDir(null).getAbsolutePath();
    }

    public View view() {
        return view;
    }

    @Override
    public State getProperty() {
        return property;
    }

    public View create(T parent) {
        if (this.view == null) {
            this.parent = parent;
            // The parent must also implement StateProperty; its State becomes this component's
            // property.
            property = ((StateProperty) this.parent).getProperty();
            bindFetch();
            bindView();
            createEvent();
            buildBinder();
            bindProperty();
            buildEventMethod();
            property.setAutoCommit(false);
            onState();
            property.commit();
            onView();
            onListener();
        }
        return view;
    }

    private void createEvent() {
        for (Method method : getClass().getDeclaredMethods()) {
            Event event = method.getAnnotation(Event.class);
            if (event != null) {
                events.put(event.value(), method);
            }
        }
    }

    @Override
    public View findView(int id) {
        // Ids resolve through the parent, since this component has no layout of its own.
        return parent.findView(id);
    }

    private void buildBinder() {
        Field field;
        try {
            field = getClass().getDeclaredField("binder");
            field.setAccessible(true);
        } catch (NoSuchFieldException e) {
            return;
        }
        if (field != null && field.getAnnotation(Binder.class) != null) {
            if (StateBind.class.isAssignableFrom(field.getType())) {
                Object obj = createBinder(field.getType());
                try {
                    field.set(this, obj);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private Object createBinder(Class<?> cls) {
        // The method name is the State id. A no-argument call returns property.getValue(id); a
        // one-argument call first invokes the @Event method of that name, if any, then writes by
        // the method's @Bind kind, so @Bind(COLOR) tint("#fff") sets color "#fff" on "tint". Other
        // arities do nothing and return null.
        return Proxy.newProxyInstance(cls.getClassLoader(), new Class[]{cls}, (proxy, method, args) -> {
            Bind bind = method.getAnnotation(Bind.class);
            String id = method.getName();
            if (args == null || args.length == 0) {
                return property.getValue(id);
            } else if (args.length == 1) {
                if (events.containsKey(id)) {
                    Method event = events.get(id);
                    event.invoke(BindComponent.this, args[0]);
                }
                switch (bind.value()) {
                    case SET:
                        property.set(id, args[0]);
                        break;
                    case BACKGROUND_RES:
                        property.setBackgroundRes(id, (Integer) args[0]);
                        break;
                    case COLOR:
                        property.setColor(id, (String) args[0]);
                        break;
                }
            }
            return null;
        });
    }

    private void buildEventMethod() {
        for (String name : events.keySet()) {
            try {
                // Each event name must also name a declared StateItem field; otherwise the
                // exception is printed and that name is skipped.
                Field field = getClass().getDeclaredField(name);
                field.setAccessible(true);
                StateItem state = (StateItem) field.get(BindComponent.this);
                state.setEvent(new EventMethod(this, events.get(name)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void onState() {
    }

    protected void onView() {
    }

    protected void onListener() {
    }

}
