/*
 * Declares the view fields and factory methods for R.layout.dialog_input: a LinearLayout, an
 * EditText, a TextView named confirmBn, and a plain View named keyboard. The inflate and bind
 * overloads forward to ViewDataBinding with that layout id. mProperty holds the State set through
 * the abstract setProperty.
 */
package com.ralnobex.meishe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.core.state.State;
import com.ralnobex.meishe.R;

public abstract class DialogInputBinding extends ViewDataBinding {
    @NonNull
    public final TextView confirmBn;
    @NonNull
    public final EditText editTx;
    /**
     * Typed only as View, so callers get no widget-specific methods from it.
     */
    @NonNull
    public final View keyboard;
    @NonNull
    public final LinearLayout layout;

    /**
     * Remains null until setProperty is called on the concrete binding.
     */
    @Bindable
    protected State mProperty;

    /**
     * Stores the views that the subclass found; no lookup happens here.
     */
    protected DialogInputBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView confirmBn, EditText editTx, View keyboard, LinearLayout layout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmBn = confirmBn;
        this.editTx = editTx;
        this.keyboard = keyboard;
        this.layout = layout;
    }
    public abstract void setProperty(@Nullable com.ralnobex.core.state.State Property);
    @Nullable
    public com.ralnobex.core.state.State getProperty() {
        return mProperty;
    }

    /**
     * Takes the default component from DataBindingUtil and forwards it to the deprecated overload.
     */
    @NonNull
    public static DialogInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates dialog_input into root and attaches it only when attachToRoot is true.
     */
    @NonNull
    @Deprecated
    public static DialogInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogInputBinding>inflateInternal(inflater, R.layout.dialog_input, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so layout params from a container are not applied and the caller
     * must attach the root.
     */
    @NonNull
    public static DialogInputBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<DialogInputBinding>inflateInternal(inflater, R.layout.dialog_input, null, false, component);
    }

    /**
     * Binds an existing dialog_input root view using the default component.
     */
    @NonNull
    public static DialogInputBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogInputBinding bind(@NonNull View view, @Nullable Object component) {
        return (DialogInputBinding)bind(component, view, R.layout.dialog_input);
    }
}
