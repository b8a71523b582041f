/*
 * Binds the dialog_canvas layout, holding typed references to its title and to the two section
 * layouts pLayout and sLayout. It also holds a set of IncludeView options, the wrap and fill
 * options, the use-all button and the colour and background containers. The State that drives it
 * sits in mProperty, written by a subclass through setProperty and returned by getProperty. Static
 * inflate overloads build the tree from R.layout.dialog_canvas and return the binding, and bind
 * wraps a tree that is already inflated.
 */
package com.ralnobex.meishe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.core.state.State;
import com.ralnobex.core.widget.BindGirdView;
import com.ralnobex.core.widget.IncludeView;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.component.DialogTitle;

@SuppressWarnings("unchecked")
public abstract class DialogCanvasBinding extends ViewDataBinding {
    @NonNull
    public final BindGirdView bgContainer;
    @NonNull
    public final LinearLayout colorContainer;
    @NonNull
    public final IncludeView fillBn;
    @NonNull
    public final LinearLayout layout;
    /**
     * The p-prefixed IncludeView fields take their names from ids such as p_1_1 and p_16_9 in the
     * layout, and each is assigned once in the constructor.
     */
    @NonNull
    public final IncludeView p11;
    @NonNull
    public final IncludeView p12;
    @NonNull
    public final IncludeView p169;
    @NonNull
    public final IncludeView p21;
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
    public final LinearLayout sLayout;
    @NonNull
    public final DialogTitle titleView;
    @NonNull
    public final Button useAllBn;
    @NonNull
    public final IncludeView wrapBn;
    /**
     * Null until a State is set; the subclass reads it when binding.
     */
    @Bindable
    protected State mProperty;

    /**
     * Parameters come in alphabetical field order. Most of them share the IncludeView or
     * LinearLayout type, so passing two views in swapped positions would still compile and would
     * silently bind the wrong view to a field.
     */
    protected DialogCanvasBinding(Object _bindingComponent, View _root, int _localFieldCount,
            BindGirdView bgContainer, LinearLayout colorContainer, IncludeView fillBn,
            LinearLayout layout, IncludeView p11, IncludeView p12, IncludeView p169,
            IncludeView p21, IncludeView p34, IncludeView p43, IncludeView p916,
            LinearLayout pLayout, IncludeView pSource, LinearLayout sLayout, DialogTitle titleView,
            Button useAllBn, IncludeView wrapBn) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bgContainer = bgContainer;
        this.colorContainer = colorContainer;
        this.fillBn = fillBn;
        this.layout = layout;
        this.p11 = p11;
        this.p12 = p12;
        this.p169 = p169;
        this.p21 = p21;
        this.p34 = p34;
        this.p43 = p43;
        this.p916 = p916;
        this.pLayout = pLayout;
        this.pSource = pSource;
        this.sLayout = sLayout;
        this.titleView = titleView;
        this.useAllBn = useAllBn;
        this.wrapBn = wrapBn;
    }

    /**
     * How and whether the State reaches the views is left to the subclass.
     */
    public abstract void setProperty(@Nullable State property);

    @Nullable
    public State getProperty() {
        return mProperty;
    }

    @NonNull
    public static DialogCanvasBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogCanvasBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the inflated tree is added to root; with false, root only
        // supplies layout params.
        return ViewDataBinding.<DialogCanvasBinding>inflateInternal(inflater, R.layout.dialog_canvas, root, attachToRoot, component);
    }

    @NonNull
    public static DialogCanvasBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogCanvasBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates with no parent and without attaching.
        return ViewDataBinding.<DialogCanvasBinding>inflateInternal(inflater, R.layout.dialog_canvas, null, false, component);
    }

    public static DialogCanvasBinding bind(@NonNull View view) {
        // The view must be the root of an inflated dialog_canvas layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogCanvasBinding bind(@NonNull View view, @Nullable Object component) {
        return (DialogCanvasBinding)bind(component, view, R.layout.dialog_canvas);
    }
}
