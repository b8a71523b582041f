/*
 * Binds the album layout, R.layout.activity_module_album, to a State. It holds nine views as final
 * fields, including a GridView, a BindListView, two IncludeView buttons and a TouchView. The State
 * is kept in a bindable field that the concrete subclass sets through setProperty. The static
 * factories either inflate the layout or attach to an existing view, and ViewDataBinding builds
 * the subclass that fills these fields.
 */
package com.ralnobex.meishe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.core.state.State;
import com.ralnobex.core.widget.BindListView;
import com.ralnobex.core.widget.IncludeView;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.widget.TouchView;

public abstract class ActivityModuleAlbumBinding extends ViewDataBinding {
  @NonNull
  public final TouchView backBn;

  @NonNull
  public final LinearLayout chooseLy;

  @NonNull
  public final GridView container;

  @NonNull
  public final BindListView folderListView;

  @NonNull
  public final IncludeView galleryBn;

  @NonNull
  public final TextView hintTx;

  @NonNull
  public final LinearLayout menuLy;

  @NonNull
  public final Button nextBn;

  @NonNull
  public final IncludeView videoBn;

  /**
   * getProperty returns this as stored, so it is null until setProperty runs.
   */
  @Bindable
  protected State mProperty;

  /**
   * Assigns each view once here. The fields are final, so later layout changes need a new binding.
   */
  protected ActivityModuleAlbumBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TouchView backBn, LinearLayout chooseLy, GridView container, BindListView folderListView,
      IncludeView galleryBn, TextView hintTx, LinearLayout menuLy, Button nextBn,
      IncludeView videoBn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backBn = backBn;
    this.chooseLy = chooseLy;
    this.container = container;
    this.folderListView = folderListView;
    this.galleryBn = galleryBn;
    this.hintTx = hintTx;
    this.menuLy = menuLy;
    this.nextBn = nextBn;
    this.videoBn = videoBn;
  }

  public abstract void setProperty(@Nullable State property);

  @Nullable
  public State getProperty() {
    return mProperty;
  }

  @NonNull
  public static ActivityModuleAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component from DataBindingUtil. The deprecated overload does the
    // inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityModuleAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation and view mapping happen inside inflateInternal, which returns the subclass for
    // this layout id.
    return ViewDataBinding.<ActivityModuleAlbumBinding>inflateInternal(inflater, R.layout.activity_module_album, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityModuleAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the caller must add getRoot() to a view tree.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityModuleAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same layout id as the attaching form, but with a null root and attachToRoot false.
    return ViewDataBinding.<ActivityModuleAlbumBinding>inflateInternal(inflater, R.layout.activity_module_album, null, false, component);
  }

  @NonNull
  public static ActivityModuleAlbumBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityModuleAlbumBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding the library builds. The cast relies on it being an
    // ActivityModuleAlbumBinding.
    return (ActivityModuleAlbumBinding)bind(component, view, R.layout.activity_module_album);
  }
}
