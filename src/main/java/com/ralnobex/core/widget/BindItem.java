/*
 * Base for one adapter row that inflates the layout named by its @Layout annotation through data
 * binding and owns a State over it. create builds the row once: it binds views, gives the entity
 * the State and puts it into an @Binder field named "data", collects @Event methods, fills an
 * @Binder "binder" field with a State proxy, and runs the onState, onView and onListener hooks.
 * refresh binds a new entity to the same inflated row.
 */
package com.ralnobex.core.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.core.bind.Entity;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.core.bind.ViewBinder;
import com.ralnobex.core.state.Bind;
import com.ralnobex.core.state.Binder;
import com.ralnobex.core.state.Event;
import com.ralnobex.core.state.State;
import com.ralnobex.core.state.StateBind;
import com.ralnobex.core.state.StateProperty;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public abstract class BindItem implements ViewBinder, StateProperty {

    private Map<String, Method> events = new HashMap<>();

    protected Context context;
    /**
     * Set through setIndex; nothing in this class reads it.
     */
    protected int index;
    protected View view;
    public State property;
    private ViewDataBinding binding;

    public BindItem(Context context) {
        this.context = context;
    }

    public void onCreate() {
        onState();
        onView();
        onListener();
    }

    public View view() {
        return view;
    }

    @Override
    public State getProperty() {
        return property;
    }

    public View create(Entity data) {
        // Setup runs once; later calls return the cached view and ignore data.
        if (view != null) return view;
        Layout layout = getClass().getAnnotation(Layout.class);
        // Without @Layout nothing is built: view and property stay null and null is returned.
        if (layout != null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), layout.value(), null, false);
            property = new State(binding, context);
            view = binding.getRoot();
            bindView();
            // A null entity is allowed; the row is built and the "data" field keeps its prior
            // value.
            if (data != null) {
                data.setState(property);
                buildData(data);
            }
            createEvent();
            buildBinder();
            onCreate();
        }
        return view;
    }

    public void refresh(Entity data) {
        // data must not be null here, since setState is called on it; the field is set before the
        // State is handed over, the reverse of create.
        buildData(data);
        data.setState(property);
        onRefresh();
    }

    public void setIndex(int index) {
        this.index = index;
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
        return view.findViewById(id);
    }

    private void buildData(Entity data) {
        Field field;
        try {
            // Looked up on the concrete class only; the field's type must accept the entity, or
            // set throws IllegalArgumentException.
            field = getClass().getDeclaredField("data");
            field.setAccessible(true);
        } catch (NoSuchFieldException e) {
            return;
        }
        if (field != null && field.getAnnotation(Binder.class) != null) {
            try {
                field.set(this, data);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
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
        // The method name is the State id: a no-argument call returns property.getValue(id); a
        // one-argument call first runs a same-named @Event method with the argument, then writes
        // by the @Bind kind, so @Bind(SET) title("x") sets "title" to "x".
        return Proxy.newProxyInstance(cls.getClassLoader(), new Class[]{cls}, (proxy, method, args) -> {
            Bind bind = method.getAnnotation(Bind.class);
            String id = method.getName();
            if (args == null || args.length == 0) {
                return property.getValue(id);
            } else if (args.length == 1) {
                if (events.containsKey(id)) {
                    Method event = events.get(id);
                    event.invoke(BindItem.this, args[0]);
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

    protected void onState() {
    }

    protected void onView() {
    }

    protected void onListener() {
    }

    /**
     * Runs only from refresh, after the new entity is bound.
     */
    protected void onRefresh() {
    }
}
