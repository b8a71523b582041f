/*
 * Gives typed access to layout_ctrl_effect, whose three IncludeView buttons are public final
 * fields so callers can attach click handling. Every inflate and bind overload passes
 * R.layout.layout_ctrl_effect to the data binding library and casts the result to this type. The
 * overloads without a component use DataBindingUtil's default one. The State is stored by the
 * subclass's setProperty and read back through getProperty.
 */
package com.ralnobex.meishe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.core.state.State;
import com.ralnobex.core.widget.IncludeView;
import com.ralnobex.meishe.R;

/**
 * Holds the three buttons of layout_ctrl_effect, shared by the effect and the sticker menus, and
 * the bound State.
 */
public abstract class LayoutCtrlEffectBinding extends ViewDataBinding {
  /**
   * The subclass passes the buttons to the constructor in the order add, delete, edit, and the
   * assignments below depend on that order.
   */
  @NonNull
  public final IncludeView addBn;

  @NonNull
  public final IncludeView deleteBn;

  @NonNull
  public final IncludeView editBn;

  @Bindable
  protected State mProperty;

  protected LayoutCtrlEffectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IncludeView addBn, IncludeView deleteBn, IncludeView editBn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addBn = addBn;
    this.deleteBn = deleteBn;
    this.editBn = editBn;
  }

  public abstract void setProperty(@Nullable State property);

  @Nullable
  public State getProperty() {
    return mProperty;
  }

  @NonNull
  public static LayoutCtrlEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the component registered in DataBindingUtil, and the four-argument overload
    // does the inflating.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutCtrlEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutCtrlEffectBinding>inflateInternal(inflater, R.layout.layout_ctrl_effect, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutCtrlEffectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutCtrlEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the inflated menu detached, so the caller
    // places its root.
    return ViewDataBinding.<LayoutCtrlEffectBinding>inflateInternal(inflater, R.layout.layout_ctrl_effect, null, false, component);
  }

  @NonNull
  public static LayoutCtrlEffectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutCtrlEffectBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only when view is the root of a layout inflated from layout_ctrl_effect.
    return (LayoutCtrlEffectBinding)bind(component, view, R.layout.layout_ctrl_effect);
  }
}
