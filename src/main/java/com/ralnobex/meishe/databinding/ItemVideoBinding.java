/*
 * Gives typed access to the item_video layout, and every inflate and bind overload ends in the
 * data binding library's inflateInternal or bind with R.layout.item_video, cast to this type. The
 * subclass supplies setProperty, which stores the State and schedules a rebind, and getProperty
 * returns whatever was stored last. Callers either inflate a new row or bind a view already
 * inflated from that layout.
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

/**
 * Typed handle to R.layout.item_video, exposing galleryIm plus one State variable.
 */
public abstract class ItemVideoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView galleryIm;

  /**
   * Set only through the subclass's setProperty, and null is allowed: the bound text is then set
   * to null.
   */
  @Bindable
  protected State mProperty;

  protected ItemVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView galleryIm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.galleryIm = galleryIm;
  }

  public abstract void setProperty(@Nullable State property);

  @Nullable
  public State getProperty() {
    return mProperty;
  }

  @NonNull
  public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component registered with DataBindingUtil and passes it to the four-argument
    // overload, which does the inflating.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemVideoBinding>inflateInternal(inflater, R.layout.item_video, root, attachToRoot, component);
  }

  @NonNull
  public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false inflates the row detached, so the caller must add its
    // root to a container itself.
    return ViewDataBinding.<ItemVideoBinding>inflateInternal(inflater, R.layout.item_video, null, false, component);
  }

  public static ItemVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of a layout inflated from item_video.
    return (ItemVideoBinding)bind(component, view, R.layout.item_video);
  }
}
