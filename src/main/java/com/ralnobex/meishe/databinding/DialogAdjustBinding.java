/*
 * Binds the dialog_adjust layout to a State object. It holds typed references to the gallery, the
 * reset button, the scale scroll view, the title and the root layout. Static inflate overloads
 * create the views from R.layout.dialog_adjust and return a concrete binding, and bind wraps a
 * root that is already inflated. A subclass stores the State in mProperty through setProperty, and
 * getProperty reads it back, so callers reach the views through the public fields and never need
 * findViewById.
 */
package com.ralnobex.meishe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.core.state.State;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.component.DialogTitle;
import com.ralnobex.meishe.widget.ScaleScrollView;

@SuppressWarnings("unchecked")
public abstract class DialogAdjustBinding extends ViewDataBinding {
    @NonNull
    public final Gallery galleryView;
    @NonNull
    public final LinearLayout layout;
    @NonNull
    public final Button resetBn;
    @NonNull
    public final ScaleScrollView scaleScroll;
    @NonNull
    public final DialogTitle titleView;
    /**
     * Null until setProperty runs; subclasses write it and getProperty returns it as is.
     */
    @Bindable
    protected State mProperty;

    protected DialogAdjustBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Gallery galleryView, LinearLayout layout, Button resetBn, ScaleScrollView scaleScroll,
            DialogTitle titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.galleryView = galleryView;
        this.layout = layout;
        this.resetBn = resetBn;
        this.scaleScroll = scaleScroll;
        this.titleView = titleView;
    }

    /**
     * Each subclass decides whether storing the State also schedules a rebind of the views.
     */
    public abstract void setProperty(@Nullable State property);

    @Nullable
    public State getProperty() {
        return mProperty;
    }

    @NonNull
    public static DialogAdjustBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument overload, using DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogAdjustBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout params and the inflated tree is not
        // added to it; with true it becomes a child of root.
        return ViewDataBinding.<DialogAdjustBinding>inflateInternal(inflater, R.layout.dialog_adjust, root, attachToRoot, component);
    }

    @NonNull
    public static DialogAdjustBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogAdjustBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates with no parent and without attaching, so the XML layout params of the root are
        // not resolved against any container.
        return ViewDataBinding.<DialogAdjustBinding>inflateInternal(inflater, R.layout.dialog_adjust, null, false, component);
    }

    public static DialogAdjustBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogAdjustBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an inflated dialog_adjust layout; the cast relies on the
        // binding looked up for that layout id.
        return (DialogAdjustBinding)bind(component, view, R.layout.dialog_adjust);
    }
}
