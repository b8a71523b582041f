/*
 * Holds the views of the dialog_trans layout and the State bound to it. The static inflate and
 * bind methods create or attach an instance through the androidx data binding library. A subclass
 * supplies setProperty. The overloads that take no component pass DataBindingUtil's default
 * component to the deprecated overloads. Those overloads call inflateInternal or bind with
 * R.layout.dialog_trans.
 */
package com.ralnobex.meishe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.core.state.State;
import com.ralnobex.core.widget.BindGirdView;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.component.DialogTitle;
import com.ralnobex.meishe.widget.SortScrollView;

public abstract class DialogTransBinding extends ViewDataBinding {
  @NonNull
  public final BindGirdView girdView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final SortScrollView sortView;

  @NonNull
  public final SeekBar timeBar;

  @NonNull
  public final TextView timeTx;

  @NonNull
  public final DialogTitle titleView;

  /**
   * Keeps the State last given to a subclass's setProperty; getProperty returns it as is, and it
   * is null until one is set.
   */
  @Bindable
  protected State mProperty;

  /**
   * Stores the six views unchanged; callers pass views already found in the inflated dialog_trans
   * layout.
   */
  protected DialogTransBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BindGirdView girdView, LinearLayout layout, SortScrollView sortView, SeekBar timeBar,
      TextView timeTx, DialogTitle titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.girdView = girdView;
    this.layout = layout;
    this.sortView = sortView;
    this.timeBar = timeBar;
    this.timeTx = timeTx;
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
  public static DialogTransBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogTransBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogTransBinding>inflateInternal(inflater, R.layout.dialog_trans, root, attachToRoot, component);
  }

  @NonNull
  public static DialogTransBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogTransBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the result is detached and gets no parent layout
    // parameters.
    return ViewDataBinding.<DialogTransBinding>inflateInternal(inflater, R.layout.dialog_trans, null, false, component);
  }

  public static DialogTransBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogTransBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated dialog_trans layout, or the cast of the returned
    // binding can fail.
    return (DialogTransBinding)bind(component, view, R.layout.dialog_trans);
  }
}
