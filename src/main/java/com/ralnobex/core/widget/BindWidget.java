/*
 * Base for a custom view that inflates the layout named by its @Layout annotation into itself and
 * owns a State over that binding. All setup runs in the constructor in a fixed order: inflate and
 * bind views, initAttrs, collect @Event methods, fill an @Binder field named "binder" with a State
 * proxy, then onState, onView and onListener. Since this runs before a subclass's field
 * initializers, a subclass field given an initializer is reassigned after these hooks run.
 */
package com.ralnobex.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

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

public abstract class BindWidget extends FrameLayout implements ViewBinder, StateProperty {

    /**
     * Read by the proxy at call time rather than copied into it.
     */
    private Map<String, Method> events = new HashMap<>();

    protected Context context;
    protected AttributeSet attrs;
    protected View view;
    public State property;
    private ViewDataBinding binding;

    public BindWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        initView();
        initAttrs();
        createEvent();
        buildBinder();
        onCreate();
    }

    protected void initView() {
        Layout layout = getClass().getAnnotation(Layout.class);
        if (layout != null) {
            // Inflated detached and then added as this layout's child, so the widget itself is the
            // host.
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), layout.value(), null, false);
            property = new State(binding, context);
            view = binding.getRoot();
            addView(view);
            bindView();
        }
    }

    public void onCreate() {
        onState();
        onView();
        onListener();
    }

    @Override
    public State getProperty() {
        return property;
    }

    /**
     * Empty hook run after inflation and before events are collected; attrs is already set for
     * subclasses to read.
     */
    protected void initAttrs() {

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
        // Searches only the inflated root, so it needs a @Layout.
        return view.findViewById(id);
    }

    private void buildBinder() {
        Field field;
        try {
            field = getClass().getDeclaredField("binder");
            // Only a field named "binder" declared on the concrete class, annotated @Binder and of
            // a StateBind type, is replaced; a missing one is ignored.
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
        // The method name is the State id; no arguments returns property.getValue(id), one
        // argument runs a same-named @Event method then writes by @Bind kind, so
        // @Bind(BACKGROUND_RES) bg(5) calls setBackgroundRes("bg", 5). More arguments do nothing.
        return Proxy.newProxyInstance(cls.getClassLoader(), new Class[]{cls}, (proxy, method, args) -> {
            Bind bind = method.getAnnotation(Bind.class);
            String id = method.getName();
            if (args == null || args.length == 0) {
                return property.getValue(id);
            } else if (args.length == 1) {
                if (events.containsKey(id)) {
                    Method event = events.get(id);
                    event.invoke(BindWidget.this, args[0]);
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

}
