/*
 * Typed view holder for the dialog_watermark layout. It exposes the customBn, noneBn and ymsBn
 * containers, the custom image and label, a delete TouchView, the LinearLayout and a DialogTitle
 * as final fields, plus one bindable State in mProperty. Every static inflate and bind overload
 * resolves to ViewDataBinding with R.layout.dialog_watermark, and the short forms only add
 * DataBindingUtil's default component. DialogWatermarkBindingImpl supplies the views and the
 * setProperty that redraws them.
 */
package com.ralnobex.meishe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.core.state.State;
import com.ralnobex.core.widget.IncludeView;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.component.DialogTitle;
import com.ralnobex.meishe.widget.TouchView;

public abstract class DialogWatermarkBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout customBn;

  @NonNull
  public final ImageView customIm;

  @NonNull
  public final TextView customTx;

  /**
   * DialogWatermarkBindingImpl drives only this view from mProperty, through its visibility. The
   * other views are only located and exposed.
   */
  @NonNull
  public final TouchView deleteBn;

  @NonNull
  public final LinearLayout layout;

  /**
   * IncludeView comes from the core widget package. Here it is only located by id and exposed.
   */
  @NonNull
  public final IncludeView noneBn;

  @NonNull
  public final DialogTitle titleView;

  @NonNull
  public final FrameLayout ymsBn;

  /**
   * setProperty writes this and executeBindings reads it. It stays null until a State is supplied.
   */
  @Bindable
  protected State mProperty;

  /**
   * Views arrive already located, and in DialogWatermarkBindingImpl layout is also the root view.
   * The constructor only assigns them.
   */
  protected DialogWatermarkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout customBn, ImageView customIm, TextView customTx, TouchView deleteBn,
      LinearLayout layout, IncludeView noneBn, DialogTitle titleView,
      FrameLayout ymsBn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.customBn = customBn;
    this.customIm = customIm;
    this.customTx = customTx;
    this.deleteBn = deleteBn;
    this.layout = layout;
    this.noneBn = noneBn;
    this.titleView = titleView;
    this.ymsBn = ymsBn;
  }

  /**
   * This is abstract so the concrete binding controls the dirty bit, the change notification and
   * the rebind request.
   */
  public abstract void setProperty(@Nullable State property);

  @Nullable
  public State getProperty() {
    return mProperty;
  }

  @NonNull
  public static DialogWatermarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component registered with DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogWatermarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only provides layout params and the view is not added to it.
    return ViewDataBinding.<DialogWatermarkBinding>inflateInternal(inflater, R.layout.dialog_watermark, root, attachToRoot, component);
  }

  @NonNull
  public static DialogWatermarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogWatermarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null, so no container layout params are applied at inflation.
    return ViewDataBinding.<DialogWatermarkBinding>inflateInternal(inflater, R.layout.dialog_watermark, null, false, component);
  }

  public static DialogWatermarkBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogWatermarkBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on bind returning a binding created for dialog_watermark.
    return (DialogWatermarkBinding)bind(component, view, R.layout.dialog_watermark);
  }
}
