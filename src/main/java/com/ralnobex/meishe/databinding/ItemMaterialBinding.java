/*
 * Holds the five views of the material item layout (a back FrameLayout, a gallery image, the
 * LinearLayout root, a loading image and a none image) plus the State bound to them. The static
 * inflate and bind methods create or attach the binding for that one layout resource. A concrete
 * subclass applies the state to the views through setProperty.
 */
package com.ralnobex.meishe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.core.state.State;
import com.ralnobex.meishe.R;

public abstract class ItemMaterialBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout backLy;

  @NonNull
  public final ImageView galleryIm;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final ImageView loadingIm;

  @NonNull
  public final ImageView noneIm;

  @Bindable
  protected State mProperty;

  /**
   * The views arrive already resolved, and the order of the parameters decides which binding slot
   * fills each field.
   */
  protected ItemMaterialBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout backLy, ImageView galleryIm, LinearLayout layout, ImageView loadingIm,
      ImageView noneIm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backLy = backLy;
    this.galleryIm = galleryIm;
    this.layout = layout;
    this.loadingIm = loadingIm;
    this.noneIm = noneIm;
  }

  public abstract void setProperty(@Nullable State Property);

  @Nullable
  public State getProperty() {
    return mProperty;
  }

  @NonNull
  public static ItemMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This overload uses the default component. attachToRoot decides whether the layout is added
    // to root or only sized by it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path ends here or in the detached variant below, always with
    // R.layout.item_material.
    return ViewDataBinding.<ItemMaterialBinding>inflateInternal(inflater, R.layout.item_material, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMaterialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated without a parent, the root gets no container layout parameters.
    return ViewDataBinding.<ItemMaterialBinding>inflateInternal(inflater, R.layout.item_material, null, false, component);
  }

  public static ItemMaterialBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMaterialBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_material.
    return (ItemMaterialBinding)bind(component, view, R.layout.item_material);
  }
}
