/*
 * Exposes typed view references for the activity_crop_module layout, including an NvsLiveWindowExt
 * and an NvsMultiThumbnailSequenceView from the com.meicam.sdk library, together with one bindable
 * State. Static inflate overloads create the layout and bind overloads wrap an existing one; both
 * paths end in the subclass constructor that fills these final fields. Screen code then supplies a
 * State through setProperty, whose body lives in the subclass.
 */
package com.ralnobex.meishe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.meicam.sdk.NvsLiveWindowExt;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.ralnobex.core.state.State;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.widget.TouchView;

public abstract class ActivityCropModuleBinding extends ViewDataBinding {
    @NonNull
    public final Button addBn;
    @NonNull
    public final TouchView backBn;
    @NonNull
    public final LinearLayout bottomLy;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final FrameLayout coverLy;
    @NonNull
    public final TouchView playBn;
    @NonNull
    public final View progressThumb;
    @NonNull
    public final NvsMultiThumbnailSequenceView thumb;
    @NonNull
    public final HorizontalScrollView trackScroll;
    @NonNull
    public final NvsLiveWindowExt window;
    /**
     * Marked bindable so a swap of the State can be observed; stays null until setProperty runs.
     */
    @Bindable
    protected State mProperty;

    /**
     * The order must match the fields: the two TouchViews and the two LinearLayouts share types,
     * so swapping backBn with playBn would still compile yet make each field point at the other
     * view.
     */
    protected ActivityCropModuleBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button addBn, TouchView backBn, LinearLayout bottomLy, LinearLayout container,
        FrameLayout coverLy, TouchView playBn, View progressThumb, NvsMultiThumbnailSequenceView thumb,
        HorizontalScrollView trackScroll, NvsLiveWindowExt window) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addBn = addBn;
        this.backBn = backBn;
        this.bottomLy = bottomLy;
        this.container = container;
        this.coverLy = coverLy;
        this.playBn = playBn;
        this.progressThumb = progressThumb;
        this.thumb = thumb;
        this.trackScroll = trackScroll;
        this.window = window;
    }

    public abstract void setProperty(@Nullable State property);

    /**
     * Returns whatever State was last set, which may be null.
     */
    @Nullable
    public State getProperty() {
        return mProperty;
    }

    @NonNull
    public static ActivityCropModuleBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Resolves the default component, then takes the same four-argument path as callers that
        // pass their own component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityCropModuleBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityCropModuleBinding>inflateInternal(inflater, R.layout.activity_crop_module, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityCropModuleBinding inflate(@NonNull LayoutInflater inflater) {
        // Falls through to the variant below that inflates without a parent and without attaching.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityCropModuleBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // R.layout.activity_crop_module ties this binding to its layout; a null parent and false
        // for attach mean the caller must add the returned root to the hierarchy itself.
        return ViewDataBinding.<ActivityCropModuleBinding>inflateInternal(inflater, R.layout.activity_crop_module, null, false, component);
    }

    public static ActivityCropModuleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityCropModuleBinding bind(@NonNull View view, @Nullable Object component) {
        // Expects the root of an activity_crop_module view tree; the base bind looks the binding
        // up by that layout id and the result is cast to this type.
        return (ActivityCropModuleBinding)bind(component, view, R.layout.activity_crop_module);
    }
}
