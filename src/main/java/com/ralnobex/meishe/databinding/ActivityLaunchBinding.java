/*
 * Binds the launch layout to a State object. It holds six views from that layout as final fields
 * and keeps the State in a bindable field. Static factories either inflate
 * R.layout.activity_launch or attach to a view that already exists. Each factory goes through
 * ViewDataBinding, which builds the concrete subclass, and that subclass implements setProperty
 * and updates the views.
 */
package com.ralnobex.meishe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.core.state.State;
import com.ralnobex.meishe.R;

public abstract class ActivityLaunchBinding extends ViewDataBinding {
  @NonNull
  public final TextView agreeCancelBn;

  @NonNull
  public final TextView agreeConfirmBn;

  @NonNull
  public final LinearLayout agreeLy;

  @NonNull
  public final TextView agreeTx;

  @NonNull
  public final Button cancelBn;

  @NonNull
  public final Button confirmBn;

  /**
   * Only subclasses write this field, through setProperty. getProperty reads it directly, so it
   * returns null until a State has been set.
   */
  @Bindable
  protected State mProperty;

  /**
   * The subclass finds the views and casts them before this runs. That lets these fields stay
   * final and non-null for the life of the binding.
   */
  protected ActivityLaunchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView agreeCancelBn, TextView agreeConfirmBn, LinearLayout agreeLy, TextView agreeTx,
      Button cancelBn, Button confirmBn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.agreeCancelBn = agreeCancelBn;
    this.agreeConfirmBn = agreeConfirmBn;
    this.agreeLy = agreeLy;
    this.agreeTx = agreeTx;
    this.cancelBn = cancelBn;
    this.confirmBn = confirmBn;
  }

  public abstract void setProperty(@Nullable State property);

  @Nullable
  public State getProperty() {
    return mProperty;
  }

  @NonNull
  public static ActivityLaunchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component from DataBindingUtil to the four-argument form, which does the
    // inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLaunchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLaunchBinding>inflateInternal(inflater, R.layout.activity_launch, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLaunchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must add getRoot() to a view tree
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLaunchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityLaunchBinding>inflateInternal(inflater, R.layout.activity_launch, null, false, component);
  }

  @NonNull
  public static ActivityLaunchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLaunchBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to build for the view. The cast only holds
    // when that binding is an ActivityLaunchBinding.
    return (ActivityLaunchBinding)bind(component, view, R.layout.activity_launch);
  }
}
