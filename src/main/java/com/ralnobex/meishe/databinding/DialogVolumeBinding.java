/*
 * Typed view holder for the dialog_volume layout. It exposes three SeekBar and TextView pairs, a
 * LinearLayout and a DialogTitle as final fields, and keeps one bindable State in mProperty. Every
 * static inflate and bind overload ends in ViewDataBinding with R.layout.dialog_volume. The short
 * forms only add DataBindingUtil's default component. DialogVolumeBindingImpl passes the views in
 * through the constructor and implements setProperty, which decides when the views are refreshed.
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
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.component.DialogTitle;

public abstract class DialogVolumeBinding extends ViewDataBinding {
  @NonNull
  public final SeekBar inBar;

  @NonNull
  public final TextView inTx;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final SeekBar outBar;

  @NonNull
  public final TextView outTx;

  @NonNull
  public final DialogTitle titleView;

  @NonNull
  public final SeekBar voiceBar;

  @NonNull
  public final TextView voiceTx;

  /**
   * The Impl writes this in setProperty and reads it in executeBindings to fill the bars and
   * labels. getProperty returns it as stored, null until a State is set.
   */
  @Bindable
  protected State mProperty;

  /**
   * The views arrive already located, so the constructor only assigns them. _localFieldCount goes
   * straight to ViewDataBinding.
   */
  protected DialogVolumeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SeekBar inBar, TextView inTx, LinearLayout layout, SeekBar outBar, TextView outTx,
      DialogTitle titleView, SeekBar voiceBar, TextView voiceTx) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inBar = inBar;
    this.inTx = inTx;
    this.layout = layout;
    this.outBar = outBar;
    this.outTx = outTx;
    this.titleView = titleView;
    this.voiceBar = voiceBar;
    this.voiceTx = voiceTx;
  }

  /**
   * This is abstract so the concrete binding controls the dirty flag and the rebind request that
   * follow a new State.
   */
  public abstract void setProperty(@Nullable State property);

  @Nullable
  public State getProperty() {
    return mProperty;
  }

  @NonNull
  public static DialogVolumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil.getDefaultComponent returns whatever component was registered with
    // DataBindingUtil, or null if none was.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogVolumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params, and the inflated view is not
    // added to it.
    return ViewDataBinding.<DialogVolumeBinding>inflateInternal(inflater, R.layout.dialog_volume, root, attachToRoot, component);
  }

  @NonNull
  public static DialogVolumeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogVolumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null, so the inflated root gets no layout params from a container until it is
    // added somewhere.
    return ViewDataBinding.<DialogVolumeBinding>inflateInternal(inflater, R.layout.dialog_volume, null, false, component);
  }

  public static DialogVolumeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogVolumeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on bind returning a binding created for dialog_volume.
    return (DialogVolumeBinding)bind(component, view, R.layout.dialog_volume);
  }
}
