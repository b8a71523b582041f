/*
 * Exposes the views of the activity_video layout: back and play controls, the time labels, the
 * seek bar, its controller container and a live window view from com.meicam.sdk. It also holds a
 * State variable for the layout. Instances come from the static inflate or bind factories, and all
 * of them target R.layout.activity_video. The overloads without a component argument pass
 * DataBindingUtil's default component to the deprecated overloads.
 */
package com.ralnobex.meishe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.meicam.sdk.NvsLiveWindowExt;
import com.ralnobex.core.state.State;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.widget.TouchView;

public abstract class ActivityVideoBinding extends ViewDataBinding {
  @NonNull
  public final TouchView backBn;

  @NonNull
  public final TextView currentTimeTx;

  @NonNull
  public final TouchView playBn;

  @NonNull
  public final FrameLayout playControllerLy;

  @NonNull
  public final SeekBar progressBar;

  @NonNull
  public final TextView totalTimeTx;

  @NonNull
  public final NvsLiveWindowExt window;

  /**
   * Backing field for the State variable. getProperty returns it, and only the subclass's
   * setProperty assigns it.
   */
  @Bindable
  protected State mProperty;

  /**
   * Stores each view the subclass found in the inflated hierarchy. _localFieldCount is passed to
   * ViewDataBinding.
   */
  protected ActivityVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TouchView backBn, TextView currentTimeTx, TouchView playBn, FrameLayout playControllerLy,
      SeekBar progressBar, TextView totalTimeTx, NvsLiveWindowExt window) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backBn = backBn;
    this.currentTimeTx = currentTimeTx;
    this.playBn = playBn;
    this.playControllerLy = playControllerLy;
    this.progressBar = progressBar;
    this.totalTimeTx = totalTimeTx;
    this.window = window;
  }

  public abstract void setProperty(@Nullable State property);

  @Nullable
  public State getProperty() {
    return mProperty;
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses DataBindingUtil's default component.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflates activity_video into parent and attaches it only when attachToParent is true.
    return ViewDataBinding.<ActivityVideoBinding>inflateInternal(inflater, R.layout.activity_video, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root is returned detached.
    return ViewDataBinding.<ActivityVideoBinding>inflateInternal(inflater, R.layout.activity_video, null, false, component);
  }

  @NonNull
  public static ActivityVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view. The cast holds only for a view inflated from activity_video.
    return (ActivityVideoBinding)bind(component, view, R.layout.activity_video);
  }
}
