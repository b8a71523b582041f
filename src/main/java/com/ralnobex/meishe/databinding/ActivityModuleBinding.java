/*
 * Binds R.layout.activity_module to a State. It holds fourteen views as final fields, among them
 * an NvsLiveWindowExt, a SeekBar, two TouchView buttons and two HorizontalScrollView containers,
 * each paired with a LinearLayout and a TextView. The State sits in a bindable field that a
 * concrete subclass sets through setProperty. The static inflate and bind methods pass the layout
 * id to ViewDataBinding, which builds that subclass and fills every field before returning it.
 */
package com.ralnobex.meishe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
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

public abstract class ActivityModuleBinding extends ViewDataBinding {
  @NonNull
  public final TouchView backBn;

  @NonNull
  public final FrameLayout bottomLy;

  @NonNull
  public final Button exportBn;

  @NonNull
  public final TextView fontBn;

  @NonNull
  public final LinearLayout fontLy;

  /**
   * A scroll container paired with fontLy and the fontBn text view in the same layout.
   */
  @NonNull
  public final HorizontalScrollView fontScroll;

  @NonNull
  public final LinearLayout menuLy;

  @NonNull
  public final TouchView playBn;

  @NonNull
  public final LinearLayout playControllerLy;

  @NonNull
  public final SeekBar timeBar;

  @NonNull
  public final TextView videoBn;

  @NonNull
  public final LinearLayout videoLy;

  /**
   * A scroll container paired with videoLy and the videoBn text view.
   */
  @NonNull
  public final HorizontalScrollView videoScroll;

  /**
   * The layout's live window, stored as an NvsLiveWindowExt.
   */
  @NonNull
  public final NvsLiveWindowExt window;

  /**
   * getProperty returns this as stored, so it is null until setProperty runs.
   */
  @Bindable
  protected State mProperty;

  /**
   * The view arguments must match this parameter order. The library passes them in this order, not
   * in layout order.
   */
  protected ActivityModuleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TouchView backBn, FrameLayout bottomLy, Button exportBn, TextView fontBn, LinearLayout fontLy,
      HorizontalScrollView fontScroll, LinearLayout menuLy, TouchView playBn,
      LinearLayout playControllerLy, SeekBar timeBar, TextView videoBn, LinearLayout videoLy,
      HorizontalScrollView videoScroll, NvsLiveWindowExt window) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backBn = backBn;
    this.bottomLy = bottomLy;
    this.exportBn = exportBn;
    this.fontBn = fontBn;
    this.fontLy = fontLy;
    this.fontScroll = fontScroll;
    this.menuLy = menuLy;
    this.playBn = playBn;
    this.playControllerLy = playControllerLy;
    this.timeBar = timeBar;
    this.videoBn = videoBn;
    this.videoLy = videoLy;
    this.videoScroll = videoScroll;
    this.window = window;
  }

  public abstract void setProperty(@Nullable State property);

  @Nullable
  public State getProperty() {
    return mProperty;
  }

  @NonNull
  public static ActivityModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component from DataBindingUtil. The deprecated overload does the
    // work.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated layout is added to root, and a non-null root also
    // supplies the layout params.
    return ViewDataBinding.<ActivityModuleBinding>inflateInternal(inflater, R.layout.activity_module, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityModuleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the caller adds getRoot() to a view tree itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same layout id as the attaching form, with a null root and attachToRoot false.
    return ViewDataBinding.<ActivityModuleBinding>inflateInternal(inflater, R.layout.activity_module, null, false, component);
  }

  @NonNull
  public static ActivityModuleBinding bind(@NonNull View view) {
    // Uses the default component from DataBindingUtil.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityModuleBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks which binding the library builds for the view. The cast relies on it
    // being an ActivityModuleBinding.
    return (ActivityModuleBinding)bind(component, view, R.layout.activity_module);
  }
}
