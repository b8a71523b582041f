/*
 * Builds a dialog that slides up from the bottom of the screen, with its content and state wiring
 * driven by annotations on the subclass. createDialog runs onCreate, which inflates the @Layout
 * resource through data binding, wraps the binding in a State, and puts the root view into a
 * bottom-anchored window. It then uses reflection to collect @Event methods, fill a field named
 * binder with a proxy, and attach those events to matching StateItem fields. Finally it runs the
 * onState, onView and onListener hooks. createDialog must run before show or dismiss, because view
 * is assigned only during onCreate.
 */
package com.ralnobex.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public abstract class BottomDialog extends Dialog implements ViewBinder, StateProperty, FetchBinder {

    protected View view;

    protected Context context;
    protected Store store = App.store;

    private ViewDataBinding binding;

    public State property;
    private Map<String, Method> events = new HashMap<>();

    protected boolean choose = false;

    /**
     * Static, so every instance shares it, and each new dialog overwrites it with that context's
     * app-specific external files directory.
     */
    protected static String DOWNLOAD;

    public BottomDialog(Context context) {
        super(context, R.style.BottomDialog);
        this.context = context;
        DOWNLOAD = context.getExternalFilesDir(null).getAbsolutePath();
    }

    /**
     * The no-argument onCreate is not Dialog's onCreate(Bundle), so the framework never calls it;
     * this method is the only entry point.
     */
    public void createDialog() {
        onCreate();
    }

    protected void onCreate() {

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // view and property are assigned only inside this branch, and later steps use both, so
        // subclasses need a @Layout annotation.
        Layout layout = getClass().getAnnotation(Layout.class);
        if (layout != null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), layout.value(), null, false);
            property = new State(binding, context);
            this.view = binding.getRoot();

            View layout_view = findView(R.id.layout);
            if (layout_view != null) {
                // Posting defers the resize until the view has been laid out. An annotation width
                // or height of 0 keeps the inflated size, and a nonzero value is converted with
                // App.px, for example width 300 becomes App.px(300).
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

        // The window spans the full width and wraps its content in height; adjust-pan moves the
        // window when the keyboard opens instead of resizing it.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setContentView(view);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // createEvent must run first, because both the binder proxy and buildEventMethod read the
        // events map it fills.
        createEvent();
        buildBinder();
        bindProperty();
        buildEventMethod();
        // With auto-commit off, every state change made in onState is held back and applied in one
        // commit before onView runs.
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
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.dialog_in_anim);
        view.startAnimation(animation);
        super.show();
    }

    /**
     * Starts the out-animation and defers the real dismiss to close when it ends; calling close
     * directly closes the dialog without animating.
     */
    public void dismiss() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.dialog_out_anim);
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

        // A call with no arguments is treated as a getter that returns property.getValue for the
        // method name. A call with one argument first runs any @Event method with that name and
        // then applies the value according to @Bind. For example, binder.title("x") with SET calls
        // the title event and then property.set("title", "x"). Calls with two or more arguments do
        // nothing and return null.
        InvocationHandler handler = ((InvocationHandler) (proxy, method, args) -> {

            Bind bind = method.getAnnotation(Bind.class);
            Object response = null;

            String key = method.getName();

            if (args == null || args.length == 0) {

                response = property.getValue(key);

            } else if (args.length == 1) {

                if (events.containsKey(key)) events.get(key).invoke(BottomDialog.this, args[0]);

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
     * Each event key must also name a StateItem field on the subclass; a missing field or a wrong
     * type prints a stack trace and the loop moves on.
     */
    private void buildEventMethod() {
        for (String key : events.keySet()) {
            try {
                Field field = getClass().getDeclaredField(key);
                field.setAccessible(true);
                StateItem item = (StateItem) field.get(BottomDialog.this);
                item.setEvent(new EventMethod(BottomDialog.this, events.get(key)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
