/*
 * Exposes the music speed dialog's root LinearLayout, a ScaleScrollView and a DialogTitle as final
 * fields, plus a nullable State property whose setter the concrete binding supplies. The static
 * inflate and bind methods all resolve to R.layout.dialog_music_speed. Overloads without a
 * component fill in DataBindingUtil's default component and forward to the deprecated ones, which
 * call into ViewDataBinding.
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

import com.ralnobex.meishe.R;
import com.ralnobex.meishe.component.DialogTitle;
import com.ralnobex.meishe.widget.ScaleScrollView;

public abstract class DialogMusicSpeedBinding extends ViewDataBinding {
    // views
    @NonNull
    public final LinearLayout layout;
    @NonNull
    public final ScaleScrollView scaleScroll;
    @NonNull
    public final DialogTitle titleView;
    // variables
    @Bindable
    protected com.ralnobex.core.state.State mProperty;

    /**
     * Receives views already mapped and cast by the subclass, where layout is the root view itself
     * at slot 0.
     */
    protected DialogMusicSpeedBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout layout, ScaleScrollView scaleScroll, DialogTitle titleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layout = layout;
        this.scaleScroll = scaleScroll;
        this.titleView = titleView;
    }

    public abstract void setProperty(@Nullable com.ralnobex.core.state.State Property);

    @Nullable
    public com.ralnobex.core.state.State getProperty() {
        return mProperty;
    }

    @NonNull
    public static DialogMusicSpeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static DialogMusicSpeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogMusicSpeedBinding>inflateInternal(inflater, R.layout.dialog_music_speed, root, attachToRoot, component);
    }
    @NonNull
    public static DialogMusicSpeedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static DialogMusicSpeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates detached, leaving it to the caller to place the root view.
        return ViewDataBinding.<DialogMusicSpeedBinding>inflateInternal(inflater, R.layout.dialog_music_speed, null, false, component);
    }
    @NonNull
    public static DialogMusicSpeedBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static DialogMusicSpeedBinding bind(@NonNull View view, @Nullable Object component) {
        // Works only for a view inflated from dialog_music_speed; the result is cast down from
        // ViewDataBinding.
        return (DialogMusicSpeedBinding)bind(component, view, R.layout.dialog_music_speed);
    }
}
