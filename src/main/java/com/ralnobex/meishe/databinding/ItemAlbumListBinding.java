/*
 * Typed view holder for the item_album_list layout. It exposes an ImageView and two TextViews,
 * numberTx and textTx, as final fields and holds one bindable State in mProperty. Every static
 * inflate and bind overload ends in ViewDataBinding with R.layout.item_album_list, and the short
 * forms supply DataBindingUtil's default component. setProperty is abstract, so the concrete
 * binding decides how a new State reaches the views.
 */
package com.ralnobex.meishe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.core.state.State;
import com.ralnobex.meishe.R;

public abstract class ItemAlbumListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconIm;

  @NonNull
  public final TextView numberTx;

  @NonNull
  public final TextView textTx;

  /**
   * getProperty returns this as stored. It is null until a State is set through setProperty.
   */
  @Bindable
  protected State mProperty;

  /**
   * The three views are already located when this runs, so the constructor only assigns them.
   */
  protected ItemAlbumListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconIm, TextView numberTx, TextView textTx) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconIm = iconIm;
    this.numberTx = numberTx;
    this.textTx = textTx;
  }

  /**
   * A concrete binding implements this and decides whether setting a State marks the binding dirty
   * and schedules a rebind.
   */
  public abstract void setProperty(@Nullable State property);

  @Nullable
  public State getProperty() {
    return mProperty;
  }

  @NonNull
  public static ItemAlbumListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever was registered with DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAlbumListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only provides layout params and the inflated view is not added
    // to it.
    return ViewDataBinding.<ItemAlbumListBinding>inflateInternal(inflater, R.layout.item_album_list, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAlbumListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAlbumListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null, so no container layout params are applied to the inflated root.
    return ViewDataBinding.<ItemAlbumListBinding>inflateInternal(inflater, R.layout.item_album_list, null, false, component);
  }

  public static ItemAlbumListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAlbumListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on bind returning a binding created for item_album_list.
    return (ItemAlbumListBinding)bind(component, view, R.layout.item_album_list);
  }
}
