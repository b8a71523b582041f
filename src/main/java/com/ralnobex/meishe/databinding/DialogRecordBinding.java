/*
 * Exposes the record dialog's root LinearLayout, CircleProgress, start and stop FrameLayouts and
 * DialogTitle as final fields, plus a nullable State property whose setter is in the concrete
 * binding. All static inflate and bind overloads resolve to R.layout.dialog_record. Those without
 * a component pass DataBindingUtil's default component on to the deprecated versions, which call
 * into ViewDataBinding.
 */
package com.ralnobex.meishe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.meishe.R;
import com.ralnobex.meishe.component.DialogTitle;
import com.ralnobex.meishe.widget.CircleProgress;

public abstract class DialogRecordBinding extends ViewDataBinding {
    // views
    @NonNull
    public final LinearLayout layout;
    @NonNull
    public final CircleProgress progressBar;
    @NonNull
    public final FrameLayout recordStartBn;
    @NonNull
    public final FrameLayout recordStopBn;
    @NonNull
    public final DialogTitle titleView;
    // variables
    @Bindable
    protected com.ralnobex.core.state.State mProperty;

    /**
     * Receives already cast views from the subclass, with layout being the root at slot 0.
     */
    protected DialogRecordBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout layout, CircleProgress progressBar, FrameLayout recordStartBn, FrameLayout recordStopBn
        , DialogTitle titleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layout = layout;
        this.progressBar = progressBar;
        this.recordStartBn = recordStartBn;
        this.recordStopBn = recordStopBn;
        this.titleView = titleView;
    }

    public abstract void setProperty(@Nullable com.ralnobex.core.state.State Property);

    @Nullable
    public com.ralnobex.core.state.State getProperty() {
        return mProperty;
    }

    @NonNull
    public static DialogRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static DialogRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogRecordBinding>inflateInternal(inflater, R.layout.dialog_record, root, attachToRoot, component);
    }
    @NonNull
    public static DialogRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static DialogRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates detached, so the caller adds the root view.
        return ViewDataBinding.<DialogRecordBinding>inflateInternal(inflater, R.layout.dialog_record, null, false, component);
    }
    @NonNull
    public static DialogRecordBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static DialogRecordBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a dialog_record layout; the lookup result is cast to this
        // type.
        return (DialogRecordBinding)bind(component, view, R.layout.dialog_record);
    }
}
