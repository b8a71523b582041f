/*
 * Exposes the eight IncludeView buttons of the layout_ctrl_main layout as final fields, and holds
 * one bindable State slot that is read through getProperty and written through the abstract
 * setProperty a subclass supplies. Each static factory ends in either inflateInternal or
 * ViewDataBinding.bind with the same layout id. When the caller gives no binding component, the
 * default one is used. Callers only need the fields and the property accessors declared here,
 * whatever concrete binding the library returns for the layout.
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

public abstract class LayoutCtrlMainBinding extends ViewDataBinding {
  @NonNull
  public final IncludeView backgroundBn;

  @NonNull
  public final IncludeView editBn;

  @NonNull
  public final IncludeView effectBn;

  @NonNull
  public final IncludeView fontBn;

  @NonNull
  public final IncludeView musicBn;

  @NonNull
  public final IncludeView recordBn;

  @NonNull
  public final IncludeView stickerBn;

  @NonNull
  public final IncludeView watermarkBn;

  /**
   * Only a subclass's setProperty assigns this, so getProperty returns null until that runs.
   */
  @Bindable
  protected State mProperty;

  /**
   * Receives views already located in the inflated tree, and a subclass must pass them in this
   * parameter order. The local field count goes straight to the parent and sets how many
   * observables the binding can watch.
   */
  protected LayoutCtrlMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IncludeView backgroundBn, IncludeView editBn, IncludeView effectBn, IncludeView fontBn,
      IncludeView musicBn, IncludeView recordBn, IncludeView stickerBn, IncludeView watermarkBn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundBn = backgroundBn;
    this.editBn = editBn;
    this.effectBn = effectBn;
    this.fontBn = fontBn;
    this.musicBn = musicBn;
    this.recordBn = recordBn;
    this.stickerBn = stickerBn;
    this.watermarkBn = watermarkBn;
  }

  public abstract void setProperty(@Nullable State property);

  @Nullable
  public State getProperty() {
    return mProperty;
  }

  @NonNull
  public static LayoutCtrlMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and delegates to the four-argument overload. With
    // attachToRoot false, root only supplies layout params and the inflated view is not added to
    // it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutCtrlMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutCtrlMainBinding>inflateInternal(inflater, R.layout.layout_ctrl_main, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutCtrlMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Same route as the three-argument form, but with no parent, so the layout's root keeps
    // default layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutCtrlMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutCtrlMainBinding>inflateInternal(inflater, R.layout.layout_ctrl_main, null, false, component);
  }

  @NonNull
  public static LayoutCtrlMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutCtrlMainBinding bind(@NonNull View view, @Nullable Object component) {
    // bind looks up the binding registered for this layout id. The cast holds only when the view
    // was inflated from layout_ctrl_main.
    return (LayoutCtrlMainBinding)bind(component, view, R.layout.layout_ctrl_main);
  }
}
