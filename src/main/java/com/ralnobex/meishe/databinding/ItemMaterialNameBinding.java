/*
 * Holds the six views of the named material item layout: a back LinearLayout, a gallery image, the
 * LinearLayout root, a loading image, a name TextView and a none image. It also keeps the State
 * bound to them. The static inflate and bind methods create or attach the binding for that one
 * layout resource. A concrete subclass implements setProperty to push the state into the views.
 */
package com.ralnobex.meishe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.core.state.State;
import com.ralnobex.meishe.R;

public abstract class ItemMaterialNameBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout backLy;

  @NonNull
  public final ImageView galleryIm;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final ImageView loadingIm;

  @NonNull
  public final TextView nameTx;

  @NonNull
  public final ImageView noneIm;

  @Bindable
  protected State mProperty;

  /**
   * The subclass passes the views in already found, and the order of the arguments decides which
   * field each view fills.
   */
  protected ItemMaterialNameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout backLy, ImageView galleryIm, LinearLayout layout, ImageView loadingIm,
      TextView nameTx, ImageView noneIm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backLy = backLy;
    this.galleryIm = galleryIm;
    this.layout = layout;
    this.loadingIm = loadingIm;
    this.nameTx = nameTx;
    this.noneIm = noneIm;
  }

  public abstract void setProperty(@Nullable State Property);

  @Nullable
  public State getProperty() {
    return mProperty;
  }

  @NonNull
  public static ItemMaterialNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This overload uses the default component. With attachToRoot false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMaterialNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path ends here or in the detached variant below, always with
    // R.layout.item_material_name.
    return ViewDataBinding.<ItemMaterialNameBinding>inflateInternal(inflater, R.layout.item_material_name, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMaterialNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMaterialNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent and not attached, so the root takes no container layout parameters.
    return ViewDataBinding.<ItemMaterialNameBinding>inflateInternal(inflater, R.layout.item_material_name, null, false, component);
  }

  public static ItemMaterialNameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMaterialNameBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from item_material_name.
    return (ItemMaterialNameBinding)bind(component, view, R.layout.item_material_name);
  }
}
