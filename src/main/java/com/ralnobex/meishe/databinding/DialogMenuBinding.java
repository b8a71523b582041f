/*
 * Exposes the menu dialog layout's three TextViews (replaceBn, cropBn, cancelBn) as final fields,
 * along with a nullable State property whose setter lives in the concrete binding. The static
 * factories either inflate R.layout.dialog_menu or attach to a view that is already inflated. Each
 * overload without a component argument passes DataBindingUtil's default component to its
 * deprecated sibling, and that sibling calls ViewDataBinding.inflateInternal or bind.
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

import com.ralnobex.meishe.R;

public abstract class DialogMenuBinding extends ViewDataBinding {
    // views
    @NonNull
    public final TextView cancelBn;
    @NonNull
    public final TextView cropBn;
    @NonNull
    public final TextView replaceBn;
    // variables
    @Bindable
    protected com.ralnobex.core.state.State mProperty;

    /**
     * The views arrive already found and cast by the concrete subclass. _localFieldCount is the
     * number of observable fields that subclass tracks, and it passes 0 here.
     */
    protected DialogMenuBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView cancelBn, TextView cropBn, TextView replaceBn
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelBn = cancelBn;
        this.cropBn = cropBn;
        this.replaceBn = replaceBn;
    }

    /**
     * Declared here but implemented by the subclass, which decides whether storing a State also
     * triggers a rebind.
     */
    public abstract void setProperty(@Nullable com.ralnobex.core.state.State Property);

    @Nullable
    public com.ralnobex.core.state.State getProperty() {
        return mProperty;
    }

    @NonNull
    public static DialogMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static DialogMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogMenuBinding>inflateInternal(inflater, R.layout.dialog_menu, root, attachToRoot, component);
    }
    @NonNull
    public static DialogMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static DialogMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view itself.
        return ViewDataBinding.<DialogMenuBinding>inflateInternal(inflater, R.layout.dialog_menu, null, false, component);
    }
    @NonNull
    public static DialogMenuBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static DialogMenuBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an inflated dialog_menu layout; the cast narrows the
        // binding that is found for that layout id.
        return (DialogMenuBinding)bind(component, view, R.layout.dialog_menu);
    }
}
