/*
 * Exposes the component_dialog_menu layout's FrameLayout root as the public field layout and holds
 * the State object its expressions read. Every static inflate and bind factory targets
 * R.layout.component_dialog_menu. The overloads without a component argument pass
 * DataBindingUtil's default component on to the deprecated overloads.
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

public abstract class ComponentDialogMenuBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout layout;

  /**
   * The State the menu item's expressions read. Only the subclass's setProperty assigns it.
   */
  @Bindable
  protected State mProperty;

  /**
   * The layout field is the root of the inflated hierarchy, as the subclass passes slot 0.
   */
  protected ComponentDialogMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout layout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layout = layout;
  }

  public abstract void setProperty(@Nullable State property);

  @Nullable
  public State getProperty() {
    return mProperty;
  }

  @NonNull
  public static ComponentDialogMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses DataBindingUtil's default component.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ComponentDialogMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflates component_dialog_menu into parent and attaches only when attachToParent is true.
    return ViewDataBinding.<ComponentDialogMenuBinding>inflateInternal(inflater, R.layout.component_dialog_menu, parent, attachToParent, component);
  }

  @NonNull
  public static ComponentDialogMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ComponentDialogMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root comes back detached.
    return ViewDataBinding.<ComponentDialogMenuBinding>inflateInternal(inflater, R.layout.component_dialog_menu, null, false, component);
  }

  @NonNull
  public static ComponentDialogMenuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ComponentDialogMenuBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view. The cast holds only for a view inflated from component_dialog_menu.
    return (ComponentDialogMenuBinding)bind(component, view, R.layout.component_dialog_menu);
  }
}
