/*
 * Declares the view fields and factory methods for R.layout.dialog_filter. It holds a DialogTitle,
 * a SortScrollView, a BindGirdView and the LinearLayout around them. The inflate and bind
 * overloads delegate to ViewDataBinding with that layout id, and mProperty keeps the State handed
 * to setProperty so that getProperty can return it.
 */
package com.ralnobex.meishe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.core.state.State;
import com.ralnobex.core.widget.BindGirdView;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.component.DialogTitle;
import com.ralnobex.meishe.widget.SortScrollView;

public abstract class DialogFilterBinding extends ViewDataBinding {
    @NonNull
    public final BindGirdView girdView;
    @NonNull
    public final LinearLayout layout;
    @NonNull
    public final SortScrollView sortView;
    @NonNull
    public final DialogTitle titleView;

    /**
     * Null until setProperty is called; the concrete subclass decides whether a new value triggers
     * a rebind.
     */
    @Bindable
    protected State mProperty;

    /**
     * Stores the four views exactly as the subclass located them.
     */
    protected DialogFilterBinding(Object _bindingComponent, View _root, int _localFieldCount
        , BindGirdView girdView, LinearLayout layout, SortScrollView sortView, DialogTitle titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.girdView = girdView;
        this.layout = layout;
        this.sortView = sortView;
        this.titleView = titleView;
    }
    public abstract void setProperty(@Nullable com.ralnobex.core.state.State Property);
    @Nullable
    public com.ralnobex.core.state.State getProperty() {
        return mProperty;
    }

    /**
     * Resolves the component from DataBindingUtil's default before delegating.
     */
    @NonNull
    public static DialogFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates dialog_filter into root, attaching it only when attachToRoot is true.
     */
    @NonNull
    @Deprecated
    public static DialogFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogFilterBinding>inflateInternal(inflater, R.layout.dialog_filter, root, attachToRoot, component);
    }

    /**
     * Uses a null parent and no attachment, so the returned root has no parent.
     */
    @NonNull
    public static DialogFilterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<DialogFilterBinding>inflateInternal(inflater, R.layout.dialog_filter, null, false, component);
    }

    /**
     * The view must be the root of an inflated dialog_filter layout; the result is cast to this
     * class.
     */
    @NonNull
    public static DialogFilterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogFilterBinding bind(@NonNull View view, @Nullable Object component) {
        return (DialogFilterBinding)bind(component, view, R.layout.dialog_filter);
    }
}
