/*
 * Holds the three views of the module album choice item layout, a delete TouchView, a gallery
 * ImageView and a FrameLayout, with the State bound to them. The static inflate and bind methods
 * create or attach a binding for that single layout resource. A concrete subclass applies the
 * state to the views through setProperty.
 */
package com.ralnobex.meishe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.core.state.State;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.widget.TouchView;

public abstract class ItemModuleAlbumChooseBinding extends ViewDataBinding {
  @NonNull
  public final TouchView deleteBn;

  @NonNull
  public final ImageView galleryIm;

  @NonNull
  public final FrameLayout layout;

  @Bindable
  protected State mProperty;

  /**
   * The views come in already resolved, and their order here decides which field each one fills.
   */
  protected ItemModuleAlbumChooseBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TouchView deleteBn, ImageView galleryIm, FrameLayout layout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deleteBn = deleteBn;
    this.galleryIm = galleryIm;
    this.layout = layout;
  }

  public abstract void setProperty(@Nullable State Property);

  @Nullable
  public State getProperty() {
    return mProperty;
  }

  @NonNull
  public static ItemModuleAlbumChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This overload uses the default binding component. attachToRoot chooses between adding the
    // layout to root and only taking root's layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemModuleAlbumChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Each inflate overload ends here or in the detached variant below, always with
    // R.layout.item_module_album_choose.
    return ViewDataBinding.<ItemModuleAlbumChooseBinding>inflateInternal(inflater, R.layout.item_module_album_choose, root, attachToRoot, component);
  }

  @NonNull
  public static ItemModuleAlbumChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemModuleAlbumChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the layout is inflated detached, so its root gets no container layout
    // parameters.
    return ViewDataBinding.<ItemModuleAlbumChooseBinding>inflateInternal(inflater, R.layout.item_module_album_choose, null, false, component);
  }

  public static ItemModuleAlbumChooseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemModuleAlbumChooseBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_module_album_choose.
    return (ItemModuleAlbumChooseBinding)bind(component, view, R.layout.item_module_album_choose);
  }
}
