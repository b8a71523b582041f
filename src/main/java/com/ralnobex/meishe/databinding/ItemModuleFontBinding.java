/*
 * Typed access to the font item layout: the inflate overloads create it through
 * ViewDataBinding.inflateInternal, the bind overloads wrap an already inflated view, and the forms
 * without a component pass DataBindingUtil's default one. The State variable is stored in
 * mProperty, read by getProperty and written by the concrete setProperty.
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

/**
 * Typed handle to R.layout.item_module_font. The root comes in as layout.
 */
public abstract class ItemModuleFontBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout layout;

  /**
   * Bindable, so getProperty can be observed by binding expressions; the concrete binding calls
   * notifyPropertyChanged after setting it.
   */
  @Bindable
  protected State mProperty;

  protected ItemModuleFontBinding(Object _bindingComponent, View _root, int _localFieldCount,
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
  public static ItemModuleFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemModuleFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the view is not added to
    // it.
    return ViewDataBinding.<ItemModuleFontBinding>inflateInternal(inflater, R.layout.item_module_font, root, attachToRoot, component);
  }

  @NonNull
  public static ItemModuleFontBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemModuleFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root view gets no layout parameters from one.
    return ViewDataBinding.<ItemModuleFontBinding>inflateInternal(inflater, R.layout.item_module_font, null, false, component);
  }

  public static ItemModuleFontBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemModuleFontBinding bind(@NonNull View view, @Nullable Object component) {
    // The mapper creates the binding for this layout id; the result is cast to this type.
    return (ItemModuleFontBinding)bind(component, view, R.layout.item_module_font);
  }
}
