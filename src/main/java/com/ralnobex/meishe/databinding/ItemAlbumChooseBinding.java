/*
 * Typed view holder for the item_album_choose layout. It exposes a delete TouchView and a gallery
 * ImageView and holds one bindable State in mProperty. The static inflate and bind overloads all
 * reach ViewDataBinding with R.layout.item_album_choose, and the short forms add DataBindingUtil's
 * default component. ItemAlbumChooseBindingImpl supplies these views plus a private duration label
 * and implements setProperty.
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

public abstract class ItemAlbumChooseBinding extends ViewDataBinding {
  @NonNull
  public final TouchView deleteBn;

  @NonNull
  public final ImageView galleryIm;

  /**
   * ItemAlbumChooseBindingImpl's executeBindings reads this to fill the duration label. It is null
   * until setProperty is called.
   */
  @Bindable
  protected State mProperty;

  /**
   * Both views are located by id before this constructor runs. It only assigns them.
   */
  protected ItemAlbumChooseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TouchView deleteBn, ImageView galleryIm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deleteBn = deleteBn;
    this.galleryIm = galleryIm;
  }

  /**
   * This is abstract so the concrete binding sets the dirty bit and requests the rebind.
   */
  public abstract void setProperty(@Nullable State property);

  @Nullable
  public State getProperty() {
    return mProperty;
  }

  @NonNull
  public static ItemAlbumChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever was registered with DataBindingUtil, possibly null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAlbumChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params.
    return ViewDataBinding.<ItemAlbumChooseBinding>inflateInternal(inflater, R.layout.item_album_choose, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAlbumChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAlbumChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null, so the root gets no container layout params at inflation.
    return ViewDataBinding.<ItemAlbumChooseBinding>inflateInternal(inflater, R.layout.item_album_choose, null, false, component);
  }

  public static ItemAlbumChooseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAlbumChooseBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on bind returning a binding created for item_album_choose.
    return (ItemAlbumChooseBinding)bind(component, view, R.layout.item_album_choose);
  }
}
