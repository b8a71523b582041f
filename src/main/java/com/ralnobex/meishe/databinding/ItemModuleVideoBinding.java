/*
 * Typed access to the video item layout, exposing galleryIm and the root as uLlContainer. The
 * inflate overloads build the layout through ViewDataBinding.inflateInternal and the bind
 * overloads wrap an already inflated view; the forms without a component pass DataBindingUtil's
 * default one. The State variable lives in mProperty, read by getProperty and written by the
 * concrete setProperty.
 */
package com.ralnobex.meishe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.core.state.State;
import com.ralnobex.meishe.R;

/**
 * Typed handle to R.layout.item_module_video. The root comes in as uLlContainer.
 */
public abstract class ItemModuleVideoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView galleryIm;

  @NonNull
  public final LinearLayout uLlContainer;

  @Bindable
  protected State mProperty;

  /**
   * The views arrive already found by the concrete binding's mapBindings; _localFieldCount tells
   * the base class how many observables to track.
   */
  protected ItemModuleVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView galleryIm, LinearLayout uLlContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.galleryIm = galleryIm;
    this.uLlContainer = uLlContainer;
  }

  public abstract void setProperty(@Nullable State property);

  @Nullable
  public State getProperty() {
    return mProperty;
  }

  @NonNull
  public static ItemModuleVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemModuleVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is given and attachToRoot is false, root supplies only layout parameters.
    return ViewDataBinding.<ItemModuleVideoBinding>inflateInternal(inflater, R.layout.item_module_video, root, attachToRoot, component);
  }

  @NonNull
  public static ItemModuleVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemModuleVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach.
    return ViewDataBinding.<ItemModuleVideoBinding>inflateInternal(inflater, R.layout.item_module_video, null, false, component);
  }

  public static ItemModuleVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemModuleVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // The mapper builds the binding registered for this layout id, and the result is cast to this
    // type.
    return (ItemModuleVideoBinding)bind(component, view, R.layout.item_module_video);
  }
}
