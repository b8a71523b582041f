/*
 * Gives typed access to twelve views of the activity_crop_video layout and holds one bindable
 * State. Six of those views are IncludeViews; the others include a CropView, a ScaleScrollView, a
 * DialogTitle, a TextView and an NvsLiveWindowExt. Static inflate overloads create the layout and
 * bind overloads wrap an existing one, both ending in the subclass constructor that sets these
 * final fields. A State is then supplied through setProperty, which the subclass implements.
 */
package com.ralnobex.meishe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.meicam.sdk.NvsLiveWindowExt;
import com.ralnobex.core.state.State;
import com.ralnobex.core.widget.IncludeView;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.activity.crop.CropView;
import com.ralnobex.meishe.component.DialogTitle;
import com.ralnobex.meishe.widget.ScaleScrollView;

public abstract class ActivityCropVideoBinding extends ViewDataBinding {
    @NonNull
    public final CropView cropView;
    @NonNull
    public final IncludeView p11;
    @NonNull
    public final IncludeView p169;
    @NonNull
    public final IncludeView p34;
    @NonNull
    public final IncludeView p43;
    @NonNull
    public final IncludeView p916;
    @NonNull
    public final LinearLayout pLayout;
    @NonNull
    public final IncludeView pSource;
    @NonNull
    public final TextView rotateTx;
    @NonNull
    public final ScaleScrollView scaleScroll;
    @NonNull
    public final DialogTitle titleView;
    @NonNull
    public final NvsLiveWindowExt window;
    /**
     * Holds the State passed to setProperty; null until the first call.
     */
    @Bindable
    protected State mProperty;

    /**
     * Six IncludeView parameters share one type, so passing p34 where p43 belongs would still
     * compile and silently swap which view each field holds.
     */
    protected ActivityCropVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
        CropView cropView, IncludeView p11, IncludeView p169, IncludeView p34, IncludeView p43,
        IncludeView p916, LinearLayout pLayout, IncludeView pSource, TextView rotateTx,
        ScaleScrollView scaleScroll, DialogTitle titleView, NvsLiveWindowExt window) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cropView = cropView;
        this.p11 = p11;
        this.p169 = p169;
        this.p34 = p34;
        this.p43 = p43;
        this.p916 = p916;
        this.pLayout = pLayout;
        this.pSource = pSource;
        this.rotateTx = rotateTx;
        this.scaleScroll = scaleScroll;
        this.titleView = titleView;
        this.window = window;
    }

    public abstract void setProperty(@Nullable State property);

    /**
     * Returns the stored State directly, which may be null.
     */
    @Nullable
    public State getProperty() {
        return mProperty;
    }

    @NonNull
    public static ActivityCropVideoBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies DataBindingUtil's default component and delegates to the four-argument
        // overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityCropVideoBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the inflated layout is added to root; with false root only serves
        // as the parent context.
        return ViewDataBinding.<ActivityCropVideoBinding>inflateInternal(inflater, R.layout.activity_crop_video, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityCropVideoBinding inflate(@NonNull LayoutInflater inflater) {
        // Falls through to the parentless overload below.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityCropVideoBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // The root comes back with no parent and unattached, so the caller must place it in a view
        // hierarchy.
        return ViewDataBinding.<ActivityCropVideoBinding>inflateInternal(inflater, R.layout.activity_crop_video, null, false, component);
    }

    public static ActivityCropVideoBinding bind(@NonNull View view) {
        // Uses the default component and delegates to the two-argument bind.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityCropVideoBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an activity_crop_video tree; the base bind finds the
        // binding by that layout id and the result is cast to this type.
        return (ActivityCropVideoBinding)bind(component, view, R.layout.activity_crop_video);
    }
}
