/*
 * Holds the views of the dialog_speed layout and the State bound to it. The static inflate and
 * bind methods create or attach an instance through the androidx data binding library. A subclass
 * supplies setProperty. The overloads that take no component pass DataBindingUtil's default
 * component to the deprecated overloads, which name R.layout.dialog_speed.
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
import androidx.recyclerview.widget.RecyclerView;

import com.ralnobex.core.state.State;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.component.DialogTitle;
import com.ralnobex.meishe.widget.ScaleScrollView;

public abstract class DialogSpeedBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView curveRecyclerView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final ScaleScrollView scaleScroll;

  @NonNull
  public final DialogTitle titleView;

  /**
   * Keeps the State last given to a subclass's setProperty; getProperty returns it as is, and it
   * is null until one is set.
   */
  @Bindable
  protected State mProperty;

  /**
   * Stores the four views unchanged; callers pass views already found in the inflated dialog_speed
   * layout.
   */
  protected DialogSpeedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView curveRecyclerView, LinearLayout layout, ScaleScrollView scaleScroll,
      DialogTitle titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.curveRecyclerView = curveRecyclerView;
    this.layout = layout;
    this.scaleScroll = scaleScroll;
    this.titleView = titleView;
  }

  /**
   * Each subclass decides how storing the State leads to the views being updated.
   */
  public abstract void setProperty(@Nullable State property);

  @Nullable
  public State getProperty() {
    return mProperty;
  }

  @NonNull
  public static DialogSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogSpeedBinding>inflateInternal(inflater, R.layout.dialog_speed, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the result is detached and gets no parent layout
    // parameters.
    return ViewDataBinding.<DialogSpeedBinding>inflateInternal(inflater, R.layout.dialog_speed, null, false, component);
  }

  public static DialogSpeedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogSpeedBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated dialog_speed layout, or the cast of the returned
    // binding can fail.
    return (DialogSpeedBinding)bind(component, view, R.layout.dialog_speed);
  }
}
