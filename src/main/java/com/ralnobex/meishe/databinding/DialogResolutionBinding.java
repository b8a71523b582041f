/*
 * Holds the views of the dialog_resolution layout and the State bound to it. The static inflate
 * and bind methods create or attach an instance through the androidx data binding library. A
 * subclass supplies setProperty. The inflate overloads that take no component pass
 * DataBindingUtil's default component to the deprecated overloads. Those overloads call
 * inflateInternal with R.layout.dialog_resolution.
 */
package com.ralnobex.meishe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.core.state.State;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.component.DialogTitle;
import com.ralnobex.meishe.widget.ScaleBar;

public abstract class DialogResolutionBinding extends ViewDataBinding {
  @NonNull
  public final ScaleBar bitBar;

  @NonNull
  public final TextView bitTx;

  @NonNull
  public final ScaleBar fpsBar;

  @NonNull
  public final ScaleBar gradeBar;

  @NonNull
  public final Switch hdrBn;

  @NonNull
  public final DialogTitle titleView;

  /**
   * Keeps the State last given to a subclass's setProperty; getProperty returns it unchanged, and
   * it stays null until one is set.
   */
  @Bindable
  protected State mProperty;

  /**
   * Stores each view exactly as received; callers pass views already located in the inflated
   * layout, and _localFieldCount goes to ViewDataBinding unchanged.
   */
  protected DialogResolutionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ScaleBar bitBar, TextView bitTx, ScaleBar fpsBar, ScaleBar gradeBar, Switch hdrBn,
      DialogTitle titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bitBar = bitBar;
    this.bitTx = bitTx;
    this.fpsBar = fpsBar;
    this.gradeBar = gradeBar;
    this.hdrBn = hdrBn;
    this.titleView = titleView;
  }

  /**
   * Whether setting the State also marks the binding dirty and schedules a rebind is left to each
   * subclass.
   */
  public abstract void setProperty(@Nullable State property);

  @Nullable
  public State getProperty() {
    return mProperty;
  }

  @NonNull
  public static DialogResolutionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogResolutionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogResolutionBinding>inflateInternal(inflater, R.layout.dialog_resolution, root, attachToRoot, component);
  }

  @NonNull
  public static DialogResolutionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogResolutionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the inflated layout detached and without layout
    // parameters from any parent.
    return ViewDataBinding.<DialogResolutionBinding>inflateInternal(inflater, R.layout.dialog_resolution, null, false, component);
  }

  public static DialogResolutionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogResolutionBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated dialog_resolution layout, and the cast relies on
    // the library returning this layout's binding type.
    return (DialogResolutionBinding)bind(component, view, R.layout.dialog_resolution);
  }
}
