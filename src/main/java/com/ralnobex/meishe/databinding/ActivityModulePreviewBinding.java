/*
 * Declares the typed handle for the activity_module_preview layout. It holds four public view
 * fields set once at construction and a bindable State for the subclass to apply. Its static
 * helpers inflate the layout or attach to an existing view, and return this type. The overloads
 * without a component pass DataBindingUtil.getDefaultComponent() to the ones that take it, and all
 * of them use the same layout id.
 */
package com.ralnobex.meishe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.core.state.State;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.widget.TouchView;

public abstract class ActivityModulePreviewBinding extends ViewDataBinding {
  @NonNull
  public final TouchView backBn;

  @NonNull
  public final ContentLoadingProgressBar loadBar;

  @NonNull
  public final Button useBn;

  @NonNull
  public final VideoView videoView;

  /**
   * Written only by the subclass's setProperty. It is null until a State is set, and getProperty
   * returns it as is.
   */
  @Bindable
  protected State mProperty;

  protected ActivityModulePreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TouchView backBn, ContentLoadingProgressBar loadBar, Button useBn, VideoView videoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backBn = backBn;
    this.loadBar = loadBar;
    this.useBn = useBn;
    this.videoView = videoView;
  }

  /**
   * Whether setting the State triggers notification and a rebind is up to the implementing
   * subclass.
   */
  public abstract void setProperty(@Nullable State Property);

  @Nullable
  public State getProperty() {
    return mProperty;
  }

  @NonNull
  public static ActivityModulePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the returned root view is
    // not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityModulePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityModulePreviewBinding>inflateInternal(inflater, R.layout.activity_module_preview, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityModulePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityModulePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the caller must add the returned root view
    // to a hierarchy.
    return ViewDataBinding.<ActivityModulePreviewBinding>inflateInternal(inflater, R.layout.activity_module_preview, null, false, component);
  }

  public static ActivityModulePreviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityModulePreviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated activity_module_preview layout, because the result
    // is cast to this type.
    return (ActivityModulePreviewBinding)bind(component, view, R.layout.activity_module_preview);
  }
}
