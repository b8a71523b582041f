/*
 * Holds the two views of the background item layout, a delete TouchView and a gallery ImageView,
 * together with the State the layout is bound to. Its static inflate and bind methods create or
 * attach a binding for that single layout resource. Applying values to the views is left to a
 * concrete subclass, which implements setProperty.
 */
package com.ralnobex.meishe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.core.state.State;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.widget.TouchView;

public abstract class ItemBackgroundBinding extends ViewDataBinding {
  @NonNull
  public final TouchView deleteBn;

  @NonNull
  public final ImageView galleryIm;

  @Bindable
  protected State mProperty;

  /**
   * The subclass resolves the views and passes them in; the parameter order decides which view
   * fills each field.
   */
  protected ItemBackgroundBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TouchView deleteBn, ImageView galleryIm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deleteBn = deleteBn;
    this.galleryIm = galleryIm;
  }

  public abstract void setProperty(@Nullable State Property);

  @Nullable
  public State getProperty() {
    return mProperty;
  }

  /**
   * This overload uses the default binding component. With attachToRoot true the inflated layout
   * is added to root; otherwise root only supplies layout parameters.
   */
  @NonNull
  public static ItemBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both inflate paths end here or in the detached variant below, always with
    // R.layout.item_background.
    return ViewDataBinding.<ItemBackgroundBinding>inflateInternal(inflater, R.layout.item_background, root, attachToRoot, component);
  }

  @NonNull
  public static ItemBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the layout is inflated detached, so its root takes no layout parameters from
    // a container.
    return ViewDataBinding.<ItemBackgroundBinding>inflateInternal(inflater, R.layout.item_background, null, false, component);
  }

  public static ItemBackgroundBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemBackgroundBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_background.
    return (ItemBackgroundBinding)bind(component, view, R.layout.item_background);
  }
}
