/*
 * Exposes the order dialog's RecyclerView, root LinearLayout, ContentLoadingProgressBar and
 * DialogTitle as final fields, plus a nullable State property that is set through the concrete
 * binding. Each static inflate or bind resolves to R.layout.dialog_order. Overloads without a
 * component supply DataBindingUtil's default component and forward to the deprecated versions,
 * which call inflateInternal or bind on ViewDataBinding.
 */
package com.ralnobex.meishe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnobex.meishe.R;
import com.ralnobex.meishe.component.DialogTitle;

public abstract class DialogOrderBinding extends ViewDataBinding {
    // views
    @NonNull
    public final RecyclerView container;
    @NonNull
    public final LinearLayout layout;
    /**
     * Its visibility is rewritten from the State on every binding pass, so visibility set directly
     * by other code lasts only until the next pass.
     */
    @NonNull
    public final ContentLoadingProgressBar loadBar;
    @NonNull
    public final DialogTitle titleView;
    // variables
    @Bindable
    protected com.ralnobex.core.state.State mProperty;

    /**
     * Receives views already found and cast by the subclass, in container, layout, loadBar,
     * titleView order.
     */
    protected DialogOrderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView container, LinearLayout layout, ContentLoadingProgressBar loadBar, DialogTitle titleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.layout = layout;
        this.loadBar = loadBar;
        this.titleView = titleView;
    }

    public abstract void setProperty(@Nullable com.ralnobex.core.state.State Property);

    @Nullable
    public com.ralnobex.core.state.State getProperty() {
        return mProperty;
    }

    @NonNull
    public static DialogOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static DialogOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogOrderBinding>inflateInternal(inflater, R.layout.dialog_order, root, attachToRoot, component);
    }
    @NonNull
    public static DialogOrderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static DialogOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching; the caller places the root view.
        return ViewDataBinding.<DialogOrderBinding>inflateInternal(inflater, R.layout.dialog_order, null, false, component);
    }
    @NonNull
    public static DialogOrderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static DialogOrderBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a dialog_order layout, and the lookup result is cast to
        // this type.
        return (DialogOrderBinding)bind(component, view, R.layout.dialog_order);
    }
}
