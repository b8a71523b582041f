/*
 * Binds the mask-video layout to a State. It exposes ten views from R.layout.activity_mask_video,
 * among them an NvsLiveWindow, a MaskView and a ZoomView, and keeps the State in a bindable field.
 * The concrete subclass implements setProperty. The static inflate and bind methods pass the
 * layout id to ViewDataBinding, which builds that subclass and fills these fields before returning
 * it.
 */
package com.ralnobex.meishe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.meicam.sdk.NvsLiveWindow;
import com.ralnobex.core.state.State;
import com.ralnobex.core.widget.IncludeView;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.component.DialogTitle;
import com.ralnobex.meishe.widget.MaskView;
import com.ralnobex.meishe.widget.ZoomView;

public abstract class ActivityMaskVideoBinding extends ViewDataBinding {
  @NonNull
  public final IncludeView circleBn;

  @NonNull
  public final IncludeView lineBn;

  @NonNull
  public final MaskView maskView;

  @NonNull
  public final IncludeView mirrorBn;

  @NonNull
  public final IncludeView noneBn;

  @NonNull
  public final LinearLayout pLayout;

  @NonNull
  public final IncludeView rectBn;

  @NonNull
  public final DialogTitle titleView;

  /**
   * The live window view of this layout, stored as its NvsLiveWindow type.
   */
  @NonNull
  public final NvsLiveWindow window;

  @NonNull
  public final ZoomView zoomView;

  /**
   * getProperty reads this without a lock. Only the subclass's setProperty writes it.
   */
  @Bindable
  protected State mProperty;

  /**
   * Each view argument is stored unchanged. The argument order follows this list, not the order of
   * the views in the layout.
   */
  protected ActivityMaskVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IncludeView circleBn, IncludeView lineBn, MaskView maskView, IncludeView mirrorBn,
      IncludeView noneBn, LinearLayout pLayout, IncludeView rectBn, DialogTitle titleView,
      NvsLiveWindow window, ZoomView zoomView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.circleBn = circleBn;
    this.lineBn = lineBn;
    this.maskView = maskView;
    this.mirrorBn = mirrorBn;
    this.noneBn = noneBn;
    this.pLayout = pLayout;
    this.rectBn = rectBn;
    this.titleView = titleView;
    this.window = window;
    this.zoomView = zoomView;
  }

  public abstract void setProperty(@Nullable State property);

  @Nullable
  public State getProperty() {
    return mProperty;
  }

  @NonNull
  public static ActivityMaskVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The forms without a component pass DataBindingUtil's default component to the deprecated
    // overloads, which do the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMaskVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated layout is added to root. A non-null root also
    // supplies the layout params, as LayoutInflater does.
    return ViewDataBinding.<ActivityMaskVideoBinding>inflateInternal(inflater, R.layout.activity_mask_video, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMaskVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMaskVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view gets no container layout params until the caller
    // adds it somewhere.
    return ViewDataBinding.<ActivityMaskVideoBinding>inflateInternal(inflater, R.layout.activity_mask_video, null, false, component);
  }

  @NonNull
  public static ActivityMaskVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMaskVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks the binding the library builds for the view. The cast relies on that
    // binding being an ActivityMaskVideoBinding.
    return (ActivityMaskVideoBinding)bind(component, view, R.layout.activity_mask_video);
  }
}
