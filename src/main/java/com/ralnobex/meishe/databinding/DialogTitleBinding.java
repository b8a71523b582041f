/*
 * Holds the views of the dialog_title layout and the State bound to it. The static inflate and
 * bind methods create or attach an instance through the androidx data binding library. A subclass
 * supplies setProperty. The overloads that take no component pass DataBindingUtil's default
 * component to the deprecated ones, which name R.layout.dialog_title.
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
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.component.DialogMenu;
import com.ralnobex.meishe.widget.TouchView;

public abstract class DialogTitleBinding extends ViewDataBinding {
  @NonNull
  public final TouchView closeBn;

  @NonNull
  public final TouchView confirmBn;

  @NonNull
  public final DialogMenu menuView;

  /**
   * Keeps the State last given to a subclass's setProperty; getProperty returns it as is, and it
   * is null until one is set.
   */
  @Bindable
  protected State mProperty;

  /**
   * Stores the close button, the confirm button and the menu exactly as found in the inflated
   * layout.
   */
  protected DialogTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TouchView closeBn, TouchView confirmBn, DialogMenu menuView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeBn = closeBn;
    this.confirmBn = confirmBn;
    this.menuView = menuView;
  }

  /**
   * Each subclass defines how storing the State leads to the views being refreshed.
   */
  public abstract void setProperty(@Nullable State property);

  @Nullable
  public State getProperty() {
    return mProperty;
  }

  @NonNull
  public static DialogTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogTitleBinding>inflateInternal(inflater, R.layout.dialog_title, root, attachToRoot, component);
  }

  @NonNull
  public static DialogTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the result is detached and gets no parent layout
    // parameters.
    return ViewDataBinding.<DialogTitleBinding>inflateInternal(inflater, R.layout.dialog_title, null, false, component);
  }

  public static DialogTitleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogTitleBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated dialog_title layout, or the cast of the returned
    // binding can fail.
    return (DialogTitleBinding)bind(component, view, R.layout.dialog_title);
  }
}
