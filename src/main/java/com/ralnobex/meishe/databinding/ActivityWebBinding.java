/*
 * Exposes the activity_web layout's WebView and back control as public fields and holds a State
 * variable. The static inflate and bind factories all target R.layout.activity_web. The overloads
 * without a component argument pass DataBindingUtil's default component on to the deprecated
 * overloads.
 */
package com.ralnobex.meishe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.core.state.State;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.widget.TouchView;

public abstract class ActivityWebBinding extends ViewDataBinding {
  @NonNull
  public final TouchView backBn;

  @NonNull
  public final WebView web;

  /**
   * Read by getProperty and assigned by the subclass's setProperty.
   */
  @Bindable
  protected State mProperty;

  /**
   * Stores the two views found in the inflated hierarchy.
   */
  protected ActivityWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TouchView backBn, WebView web) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backBn = backBn;
    this.web = web;
  }

  public abstract void setProperty(@Nullable State property);

  @Nullable
  public State getProperty() {
    return mProperty;
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes DataBindingUtil's default component.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflates activity_web into parent and attaches only when attachToParent is true.
    return ViewDataBinding.<ActivityWebBinding>inflateInternal(inflater, R.layout.activity_web, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root is detached.
    return ViewDataBinding.<ActivityWebBinding>inflateInternal(inflater, R.layout.activity_web, null, false, component);
  }

  @NonNull
  public static ActivityWebBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWebBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that already exists. The cast holds only for a view inflated from activity_web.
    return (ActivityWebBinding)bind(component, view, R.layout.activity_web);
  }
}
