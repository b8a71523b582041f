/*
 * Builds a centered, full-screen dialog with the same annotation-driven setup as BottomDialog,
 * using fade animations instead of slides. createDialog runs onCreate on the dialog's own window,
 * or on a window the caller supplies. onCreate inflates the @Layout resource into a State-backed
 * binding and sets up the window. It then collects @Event methods, fills the binder field with a
 * proxy, links events to StateItem fields, batches onState into one commit, and calls onView and
 * onListener. Nothing is inflated until createDialog has run, so show and dismiss need it first.
 */
package com.ralnobex.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.core.App;
import com.ralnobex.core.bind.Layout;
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
import com.ralnobex.core.state.Store;
import com.ralnobex.meishe.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public abstract class CenterDialog extends Dialog implements ViewBinder, StateProperty, FetchBinder {

    protected View view;

    protected Context context;
    protected Store store = App.store;

    private ViewDataBinding binding;

    public State property;
    private Map<String, Method> events = new HashMap<>();

    public CenterDialog(Context context) {
        // Reuses the BottomDialog style; only the window gravity, size and animations differ.
        super(context, R.style.BottomDialog);
        this.context = context;
    }

    public void createDialog() { onCreate(getWindow()); }
    /**
     * Lets the caller pass in the window that receives gravity, content and size; the no-argument
     * form uses getWindow().
     */
    public void createDialog(Window window) { onCreate(window); }

    protected void onCreate(Window window) {

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // Without @Layout, view and property stay null even though the steps below use them, so
        // subclasses must be annotated.
        Layout layout = getClass().getAnnotation(Layout.class);
        if (layout != null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), layout.value(), null, false);
            property = new State(binding, context);
            this.view = binding.getRoot();

            View layout_view = findView(R.id.layout);
            if (layout_view != null) {
                // Runs after layout; a width or height of 0 in the annotation keeps the inflated
                // value, and any other value goes through App.px.
                layout_view.post(() -> {
                    ViewGroup.LayoutParams params = layout_view.getLayoutParams();
                    if (layout.width() != 0) params.width = App.px(layout.width());
                    if (layout.height() != 0) params.height = App.px(layout.height());
                    layout_view.setLayoutParams(params);
                });
            }
        }

        bindFetch();
        bindView();

        window.setGravity(Gravity.CENTER);
        window.setContentView(view);
        // Both dimensions match the parent, so the content covers the whole window and
        // Gravity.CENTER only matters if the content is smaller.
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // The order matters: events are collected before the proxy and buildEventMethod use them,
        // and auto-commit is turned off so that onState's changes land in one commit before
        // onView.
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

    @Override
    public State getProperty() {
        return property;
    }

    protected void onState() {

    }

    protected void onView() {

    }

    public void show() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in_anim);
        view.startAnimation(animation);
        super.show();
    }

    /**
     * The actual dismissal happens in close once the fade-out ends; close skips the animation.
     */
    public void dismiss() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_out_anim);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation anim) {

            }

            public void onAnimationRepeat(Animation anim) {

            }

            public void onAnimationEnd(Animation anim) {
                close();
            }
        });
        view.startAnimation(animation);
    }

    public void close() {
        super.dismiss();
    }

    protected void onListener() {

    }

    @Override
    public View findView(int id) {
        return view.findViewById(id);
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

        // Getters, meaning calls without arguments, read property.getValue using the method name.
        // A one-argument call runs the same-named @Event method and then stores the value
        // according to @Bind, for example setColor for COLOR with a String. A one-argument method
        // therefore needs @Bind, because its value is read.
        InvocationHandler handler = ((InvocationHandler) (proxy, method, args) -> {

            Bind bind = method.getAnnotation(Bind.class);
            Object response = null;

            String key = method.getName();

            if (args == null || args.length == 0) {

                response = property.getValue(key);

            } else if (args.length == 1) {

                if (events.containsKey(key)) events.get(key).invoke(CenterDialog.this, args[0]);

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

    /**
     * For each event name, the field with that name is read as a StateItem and given an
     * EventMethod; failures are printed and skipped.
     */
    private void buildEventMethod() {
        for (String key : events.keySet()) {
            try {
                Field field = getClass().getDeclaredField(key);
                field.setAccessible(true);
                StateItem item = (StateItem) field.get(CenterDialog.this);
                item.setEvent(new EventMethod(CenterDialog.this, events.get(key)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
