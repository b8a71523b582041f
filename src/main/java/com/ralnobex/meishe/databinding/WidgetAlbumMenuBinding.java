/*
 * Gives typed access to the icon ImageView and the inner LinearLayout of the widget_album_menu
 * layout, and holds a bindable State slot that a subclass writes through the abstract setProperty.
 * The inflate and bind factories all end at inflateInternal or ViewDataBinding.bind with
 * widget_album_menu, using the default binding component when none is given. The two view fields
 * are final, so a binding stays tied to the tree it was created from.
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

public abstract class WidgetAlbumMenuBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconIm;

  @NonNull
  public final LinearLayout layout;

  /**
   * Only a subclass's setProperty assigns this, so getProperty returns null until it does.
   */
  @Bindable
  protected State mProperty;

  /**
   * Both views arrive already located in the inflated tree, and a subclass passes them in this
   * order.
   */
  protected WidgetAlbumMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconIm, LinearLayout layout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconIm = iconIm;
    this.layout = layout;
  }

  public abstract void setProperty(@Nullable State property);

  @Nullable
  public State getProperty() {
    return mProperty;
  }

  @NonNull
  public static WidgetAlbumMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component. With attachToRoot false, root only supplies layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WidgetAlbumMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WidgetAlbumMenuBinding>inflateInternal(inflater, R.layout.widget_album_menu, root, attachToRoot, component);
  }

  @NonNull
  public static WidgetAlbumMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the inflated root is returned detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WidgetAlbumMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WidgetAlbumMenuBinding>inflateInternal(inflater, R.layout.widget_album_menu, null, false, component);
  }

  @NonNull
  public static WidgetAlbumMenuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WidgetAlbumMenuBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from widget_album_menu, the layout id bind resolves.
    return (WidgetAlbumMenuBinding)bind(component, view, R.layout.widget_album_menu);
  }
}
