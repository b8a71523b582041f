/*
 * Declares the view field and factory methods for R.layout.dialog_loading, whose only mapped view
 * is a CircleProgress named loadBar. The inflate and bind overloads forward to ViewDataBinding
 * with that layout id, and mProperty holds the State given to the abstract setProperty so that
 * getProperty can return it.
 */
package com.ralnobex.meishe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.core.state.State;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.widget.CircleProgress;

public abstract class DialogLoadingBinding extends ViewDataBinding {
    /**
     * The single view exposed by this binding.
     */
    @NonNull
    public final CircleProgress loadBar;

    /**
     * Null until setProperty is called on the concrete binding.
     */
    @Bindable
    protected State mProperty;

    /**
     * Stores the progress view passed in by the subclass.
     */
    protected DialogLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CircleProgress loadBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadBar = loadBar;
    }
    public abstract void setProperty(@Nullable com.ralnobex.core.state.State Property);
    @Nullable
    public com.ralnobex.core.state.State getProperty() {
        return mProperty;
    }

    /**
     * Uses DataBindingUtil's default component.
     */
    @NonNull
    public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogLoadingBinding>inflateInternal(inflater, R.layout.dialog_loading, root, attachToRoot, component);
    }

    /**
     * Inflates without a parent; the caller attaches the returned root.
     */
    @NonNull
    public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<DialogLoadingBinding>inflateInternal(inflater, R.layout.dialog_loading, null, false, component);
    }

    /**
     * The view must be the root of a dialog_loading layout.
     */
    @NonNull
    public static DialogLoadingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogLoadingBinding bind(@NonNull View view, @Nullable Object component) {
        return (DialogLoadingBinding)bind(component, view, R.layout.dialog_loading);
    }
}
