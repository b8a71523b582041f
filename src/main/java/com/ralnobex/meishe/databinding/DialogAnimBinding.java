/*
 * Binds the dialog_anim layout, exposing the grid view, the seek bar, the title and the inner
 * layout as public fields and keeping the current State in mProperty. Static inflate overloads
 * create the views from R.layout.dialog_anim and return the binding; bind wraps a view that is
 * already inflated. A subclass implements setProperty and decides how the State reaches the views.
 */
package com.ralnobex.meishe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.core.state.State;
import com.ralnobex.core.widget.BindGirdView;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.component.DialogTitle;

@SuppressWarnings("unchecked")
public abstract class DialogAnimBinding extends ViewDataBinding {
    @NonNull
    public final BindGirdView girdView;
    @NonNull
    public final LinearLayout layout;
    @NonNull
    public final SeekBar timeBar;
    @NonNull
    public final DialogTitle titleView;
    /**
     * Read by the subclass on each binding pass; stays null until setProperty is called.
     */
    @Bindable
    protected State mProperty;

    protected DialogAnimBinding(Object _bindingComponent, View _root, int _localFieldCount,
            BindGirdView girdView, LinearLayout layout, SeekBar timeBar, DialogTitle titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.girdView = girdView;
        this.layout = layout;
        this.timeBar = timeBar;
        this.titleView = titleView;
    }

    /**
     * The subclass both stores the State and decides whether a rebind follows.
     */
    public abstract void setProperty(@Nullable State property);

    @Nullable
    public State getProperty() {
        return mProperty;
    }

    @NonNull
    public static DialogAnimBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument overload with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogAnimBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true the inflated tree is added to root; otherwise root only
        // supplies layout params.
        return ViewDataBinding.<DialogAnimBinding>inflateInternal(inflater, R.layout.dialog_anim, root, attachToRoot, component);
    }

    @NonNull
    public static DialogAnimBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogAnimBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Equivalent to inflating with a null parent and attachToRoot false.
        return ViewDataBinding.<DialogAnimBinding>inflateInternal(inflater, R.layout.dialog_anim, null, false, component);
    }

    public static DialogAnimBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogAnimBinding bind(@NonNull View view, @Nullable Object component) {
        // Expects the root view of a dialog_anim layout; the result is cast from the library's
        // lookup by layout id.
        return (DialogAnimBinding)bind(component, view, R.layout.dialog_anim);
    }
}
