/*
 * Declares the binding for the widget_picture_frame layout, exposing its root FrameLayout as a
 * public field and holding one bindable State value whose setter a subclass supplies. Static
 * inflate methods create the view hierarchy and its binding together, and bind methods wrap a view
 * already inflated from this layout. The overloads lacking a component argument hand
 * DataBindingUtil's default component to the overloads that take one.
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

public abstract class WidgetPictureFrameBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout layout;

  @Bindable
  protected State mProperty;

  protected WidgetPictureFrameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout layout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layout = layout;
  }

  /**
   * An implementation stores the value here and chooses whether and when the views pick it up.
   */
  public abstract void setProperty(@Nullable State property);

  @Nullable
  public State getProperty() {
    return mProperty;
  }

  @NonNull
  public static WidgetPictureFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WidgetPictureFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only provides layout parameters and the inflated view is
    // not added to it.
    return ViewDataBinding.<WidgetPictureFrameBinding>inflateInternal(inflater, R.layout.widget_picture_frame, root, attachToRoot, component);
  }

  @NonNull
  public static WidgetPictureFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WidgetPictureFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the result's root is detached and carries no parent-derived layout
    // parameters.
    return ViewDataBinding.<WidgetPictureFrameBinding>inflateInternal(inflater, R.layout.widget_picture_frame, null, false, component);
  }

  public static WidgetPictureFrameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetPictureFrameBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on view having been inflated from widget_picture_frame, since that layout
    // id selects the binding class.
    return (WidgetPictureFrameBinding)bind(component, view, R.layout.widget_picture_frame);
  }
}
