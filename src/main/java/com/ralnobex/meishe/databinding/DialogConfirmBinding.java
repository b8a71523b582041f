/*
 * Declares the view fields and factory methods for R.layout.dialog_confirm, which holds three
 * TextViews: cancelBn, confirmBn and contentTx. Every inflate and bind overload ends in a
 * ViewDataBinding call keyed to that layout id, which returns the concrete binding for it. The
 * State passed to setProperty is kept in mProperty and read back by getProperty.
 */
package com.ralnobex.meishe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.core.state.State;
import com.ralnobex.meishe.R;

public abstract class DialogConfirmBinding extends ViewDataBinding {
    @NonNull
    public final TextView cancelBn;
    @NonNull
    public final TextView confirmBn;
    @NonNull
    public final TextView contentTx;

    /**
     * Null until setProperty is called; the concrete subclass decides whether setting it causes a
     * rebind.
     */
    @Bindable
    protected State mProperty;

    /**
     * The subclass locates the views and passes them in; this constructor only stores them.
     */
    protected DialogConfirmBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView cancelBn, TextView confirmBn, TextView contentTx) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelBn = cancelBn;
        this.confirmBn = confirmBn;
        this.contentTx = contentTx;
    }
    public abstract void setProperty(@Nullable com.ralnobex.core.state.State Property);
    @Nullable
    public com.ralnobex.core.state.State getProperty() {
        return mProperty;
    }

    /**
     * Uses the process-wide default component from DataBindingUtil.
     */
    @NonNull
    public static DialogConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The component is passed through untyped and forwarded to inflateInternal together with the
     * layout id.
     */
    @NonNull
    @Deprecated
    public static DialogConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogConfirmBinding>inflateInternal(inflater, R.layout.dialog_confirm, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, so the caller must add the returned root view
     * to a container itself.
     */
    @NonNull
    public static DialogConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<DialogConfirmBinding>inflateInternal(inflater, R.layout.dialog_confirm, null, false, component);
    }

    /**
     * The view must be the root of an inflated dialog_confirm layout.
     */
    @NonNull
    public static DialogConfirmBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogConfirmBinding bind(@NonNull View view, @Nullable Object component) {
        return (DialogConfirmBinding)bind(component, view, R.layout.dialog_confirm);
    }
}
