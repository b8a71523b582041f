/*
 * Declares the binding for the widget_clipper_menu layout: it exposes the root FrameLayout as a
 * public field and keeps one bindable State value, whose setter a subclass must supply. The static
 * inflate overloads build a binding by inflating the layout, and the bind overloads attach one to
 * a view that is already inflated. Each overload without a component argument passes
 * DataBindingUtil's default component to its twin that takes one.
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

public abstract class WidgetClipperMenuBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout layout;

  @Bindable
  protected State mProperty;

  protected WidgetClipperMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout layout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layout = layout;
  }

  /**
   * Implementations store the value here and decide whether and when the views are refreshed from
   * it.
   */
  public abstract void setProperty(@Nullable State property);

  @Nullable
  public State getProperty() {
    return mProperty;
  }

  @NonNull
  public static WidgetClipperMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WidgetClipperMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the new view is not added to root; root then only supplies layout
    // parameters.
    return ViewDataBinding.<WidgetClipperMenuBinding>inflateInternal(inflater, R.layout.widget_clipper_menu, root, attachToRoot, component);
  }

  @NonNull
  public static WidgetClipperMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WidgetClipperMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent and false means the returned binding's root has no parent and no
    // parent-derived layout parameters.
    return ViewDataBinding.<WidgetClipperMenuBinding>inflateInternal(inflater, R.layout.widget_clipper_menu, null, false, component);
  }

  public static WidgetClipperMenuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetClipperMenuBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the binding library which binding class to build for view, so the cast
    // relies on view coming from this layout.
    return (WidgetClipperMenuBinding)bind(component, view, R.layout.widget_clipper_menu);
  }
}
