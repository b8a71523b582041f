/*
 * Wraps an inflated view that is not a dialog, created reflectively through the static create
 * overloads. Each overload finds a constructor whose parameter types match what it was given,
 * instantiates it, and, if the class has @Layout, inflates that layout, runs bindView, records the
 * R.id.layout child and calls onCreate. If the constructor lookup or invocation fails, the stack
 * trace is printed and null is returned. The other methods adjust the root view's id and elevation
 * and look up children.
 */
package com.ralnobex.core.widget;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;

import com.meicam.sdk.NvsStreamingContext;
import com.ralnobex.core.App;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.core.bind.ViewBinder;
import com.ralnobex.core.state.Store;
import com.ralnobex.meishe.R;

import java.util.Map;

public abstract class Component implements ViewBinder {

    protected View view;
    protected View layout;

    protected Context context;
    protected Store store = App.store;

    protected NvsStreamingContext nvsContext;

    protected int id;
    /**
     * Elevation recorded by view() on API 21 and above, so that resetZ can undo a setZ; it is 0
     * until view() has been called.
     */
    private float zIndex;

    public Component(Context context) {
        this.context = context;
        nvsContext = NvsStreamingContext.getInstance();
    }

    public View view() {
        if (Build.VERSION.SDK_INT >= 21) zIndex = view.getZ();
        return view;
    }

    /**
     * Generates a fresh id on API 17 and above; on older versions the view is left unchanged and
     * the current id field, 0 by default, is returned.
     */
    public int setId() {
        if (Build.VERSION.SDK_INT >= 17) {
            id = View.generateViewId();
            view.setId(id);
        }
        return id;
    }

    /**
     * Sets only the view's id; the id field used by the no-argument setId is not updated.
     */
    public void setId(int id) {
        view.setId(id);
    }

    public void setZ(float z) {
        if (Build.VERSION.SDK_INT >= 21) view.setZ(z);
    }

    public void resetZ() {
        if (Build.VERSION.SDK_INT >= 21) view.setZ(zIndex);
    }

    protected View create(int layout) {
        // Inflating with a null parent drops the root's layout_ attributes until the view is added
        // to a parent.
        view = LayoutInflater.from(context).inflate(layout, null);
        bindView();
        this.layout = view.findViewById(R.id.layout);
        onCreate();
        return view;
    }

    public static <E extends Component> E create(Class<E> eClass, Context context) {
        E e = null;
        try {
            e = eClass.getConstructor(Context.class).newInstance(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Layout layout = eClass.getAnnotation(Layout.class);
        if (layout != null && e != null) {
            e.create(layout.value());
        }
        return e;
    }

    public static <E extends Component> E create(Class<E> eClass, Context context, Map<String, Object> data) {
        E e = null;
        try {
            e = eClass.getConstructor(Context.class, Map.class).newInstance(context, data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Layout layout = eClass.getAnnotation(Layout.class);
        if (layout != null && e != null) {
            e.create(layout.value());
        }
        return e;
    }

    /**
     * Null arguments are dropped, and every remaining argument contributes its exact runtime
     * class, so the constructor must declare those exact types. For example, create(X.class, ctx,
     * "a", null, 5) searches for X(Context, String, Integer), and an int parameter would not
     * match.
     */
    public static <E extends Component> E create(Class<E> eClass, Context context, Object... data) {

        E e = null;

        int length = 0;
        for (Object p : data) if (p != null) length++;

        length += 1;
        Object[] params = new Object[length];
        params[0] = context;

        Class<?>[] param = new Class<?>[length];
        param[0] = Context.class;
        int j = 1;
        for (int i = 0; i < data.length; i++) {
            if (data[i] != null) {
                param[j] = data[i].getClass();
                params[j] = data[i];
                j++;
            }
        }

        try {
            e = eClass.getConstructor(param).newInstance(params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Layout layout = eClass.getAnnotation(Layout.class);
        if (layout != null && e != null) {
            e.create(layout.value());
        }

        return e;
    }

    @Override
    public View findView(int layout) {
        return view.findViewById(layout);
    }

    protected void onCreate() {
    }
}
