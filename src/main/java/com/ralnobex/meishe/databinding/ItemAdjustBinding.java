/*
 * Typed view holder for the item_adjust layout. It exposes a CircleProgress and a TextView and
 * holds one bindable State in mProperty. The static inflate and bind overloads all reach
 * ViewDataBinding with R.layout.item_adjust, and the short forms pass DataBindingUtil's default
 * component. ItemAdjustBindingImpl supplies the views and a setProperty that only stores the
 * value.
 */
package com.ralnobex.meishe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.core.state.State;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.widget.CircleProgress;

public abstract class ItemAdjustBinding extends ViewDataBinding {
  @NonNull
  public final CircleProgress progressBar;

  @NonNull
  public final TextView textTx;

  /**
   * In ItemAdjustBindingImpl this is only stored, never read into a view. Callers fill progressBar
   * and textTx themselves.
   */
  @Bindable
  protected State mProperty;

  /**
   * Both views are found by id in the layout. The constructor just assigns them.
   */
  protected ItemAdjustBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleProgress progressBar, TextView textTx) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.textTx = textTx;
  }

  /**
   * This is abstract so the concrete binding decides whether a new State triggers a rebind.
   * ItemAdjustBindingImpl does not trigger one.
   */
  public abstract void setProperty(@Nullable State property);

  @Nullable
  public State getProperty() {
    return mProperty;
  }

  @NonNull
  public static ItemAdjustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever was registered with DataBindingUtil, possibly null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAdjustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the root supplies only layout params.
    return ViewDataBinding.<ItemAdjustBinding>inflateInternal(inflater, R.layout.item_adjust, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAdjustBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAdjustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null, so no layout params are applied at inflation.
    return ViewDataBinding.<ItemAdjustBinding>inflateInternal(inflater, R.layout.item_adjust, null, false, component);
  }

  public static ItemAdjustBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAdjustBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on bind returning a binding created for item_adjust.
    return (ItemAdjustBinding)bind(component, view, R.layout.item_adjust);
  }
}
