/*
 * Declares the binding for the widget_scale_bar layout, exposing two views by id as public fields,
 * a FrameLayout and a RulerSeekBar, plus one bindable State value. The static inflate overloads
 * inflate the layout and return its binding, while the bind overloads wrap a view already inflated
 * from it. Overloads without a component argument forward DataBindingUtil's default component to
 * the versions that take one.
 */
package com.ralnobex.meishe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.core.state.State;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.widget.RulerSeekBar;

public abstract class WidgetScaleBarBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout axisLy;

  @NonNull
  public final RulerSeekBar seekbar;

  @Bindable
  protected State mProperty;

  protected WidgetScaleBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout axisLy, RulerSeekBar seekbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.axisLy = axisLy;
    this.seekbar = seekbar;
  }

  /**
   * An implementation decides what setting this does beyond storing the value.
   */
  public abstract void setProperty(@Nullable State property);

  @Nullable
  public State getProperty() {
    return mProperty;
  }

  @NonNull
  public static WidgetScaleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WidgetScaleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the inflated view is not added to root, which only lends layout
    // parameters.
    return ViewDataBinding.<WidgetScaleBarBinding>inflateInternal(inflater, R.layout.widget_scale_bar, root, attachToRoot, component);
  }

  @NonNull
  public static WidgetScaleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WidgetScaleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is supplied, so the returned root is detached.
    return ViewDataBinding.<WidgetScaleBarBinding>inflateInternal(inflater, R.layout.widget_scale_bar, null, false, component);
  }

  public static WidgetScaleBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetScaleBarBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks the binding class, so the cast assumes view comes from widget_scale_bar.
    return (WidgetScaleBarBinding)bind(component, view, R.layout.widget_scale_bar);
  }
}
