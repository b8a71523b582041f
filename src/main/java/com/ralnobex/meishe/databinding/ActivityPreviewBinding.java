/*
 * Exposes the views of the activity_preview layout as public final fields and holds the State
 * object that the layout's expressions read. Callers get an instance from the static inflate or
 * bind factories, and every one of them targets R.layout.activity_preview. The overloads without a
 * component argument pass DataBindingUtil's default component to the deprecated overloads, which
 * do the actual inflating or binding. The concrete subclass supplies setProperty and the code that
 * copies State values into the views.
 */
package com.ralnobex.meishe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.core.state.State;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.widget.TouchView;

public abstract class ActivityPreviewBinding extends ViewDataBinding {
  @NonNull
  public final Button addBn;

  @NonNull
  public final TouchView backBn;

  @NonNull
  public final TextView currentTimeTx;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TouchView playBn;

  @NonNull
  public final SeekBar progressBar;

  @NonNull
  public final TextView totalTimeTx;

  @NonNull
  public final VideoView videoView;

  /**
   * Backing field for the single bindable variable. getProperty reads it, and only the subclass's
   * setProperty assigns it, so the subclass decides whether a change triggers a rebind.
   */
  @Bindable
  protected State mProperty;

  /**
   * The views arrive already found in the inflated hierarchy, and each is stored in its public
   * field. _localFieldCount is passed to ViewDataBinding unchanged.
   */
  protected ActivityPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button addBn, TouchView backBn, TextView currentTimeTx, ImageView imageView,
      TouchView playBn, SeekBar progressBar, TextView totalTimeTx, VideoView videoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addBn = addBn;
    this.backBn = backBn;
    this.currentTimeTx = currentTimeTx;
    this.imageView = imageView;
    this.playBn = playBn;
    this.progressBar = progressBar;
    this.totalTimeTx = totalTimeTx;
    this.videoView = videoView;
  }

  public abstract void setProperty(@Nullable State property);

  @Nullable
  public State getProperty() {
    return mProperty;
  }

  @NonNull
  public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the default binding component, so one set through DataBindingUtil applies here without
    // the caller passing it.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates activity_preview with parent as the root, attaches only when
    // attachToParent is true, and returns the binding created for that layout.
    return ViewDataBinding.<ActivityPreviewBinding>inflateInternal(inflater, R.layout.activity_preview, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attaching, the root view comes back detached and gets no layout
    // params from a parent.
    return ViewDataBinding.<ActivityPreviewBinding>inflateInternal(inflater, R.layout.activity_preview, null, false, component);
  }

  @NonNull
  public static ActivityPreviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPreviewBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that was already inflated instead of inflating a new one. The cast holds only
    // when the view came from activity_preview.
    return (ActivityPreviewBinding)bind(component, view, R.layout.activity_preview);
  }
}
