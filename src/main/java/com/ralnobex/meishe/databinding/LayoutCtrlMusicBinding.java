/*
 * Gives typed access to the six IncludeView buttons of the layout_ctrl_music layout, plus a
 * bindable State slot that a subclass fills through the abstract setProperty. The inflate and bind
 * factories all end at inflateInternal or ViewDataBinding.bind with layout_ctrl_music. When no
 * binding component is given, they substitute the default one. The fields are final and set once
 * in the constructor, so a binding always refers to the views of the tree it was created for.
 */
package com.ralnobex.meishe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.core.state.State;
import com.ralnobex.core.widget.IncludeView;
import com.ralnobex.meishe.R;

public abstract class LayoutCtrlMusicBinding extends ViewDataBinding {
  @NonNull
  public final IncludeView addBn;

  @NonNull
  public final IncludeView copyBn;

  @NonNull
  public final IncludeView deleteBn;

  @NonNull
  public final IncludeView speedBn;

  @NonNull
  public final IncludeView splitBn;

  @NonNull
  public final IncludeView voiceBn;

  /**
   * Written only by a subclass's setProperty, so it stays null until that runs.
   */
  @Bindable
  protected State mProperty;

  /**
   * The button parameters arrive already located in the inflated tree, and a subclass must pass
   * them in this order. The local field count is forwarded unchanged to the parent.
   */
  protected LayoutCtrlMusicBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IncludeView addBn, IncludeView copyBn, IncludeView deleteBn, IncludeView speedBn,
      IncludeView splitBn, IncludeView voiceBn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addBn = addBn;
    this.copyBn = copyBn;
    this.deleteBn = deleteBn;
    this.speedBn = speedBn;
    this.splitBn = splitBn;
    this.voiceBn = voiceBn;
  }

  public abstract void setProperty(@Nullable State property);

  @Nullable
  public State getProperty() {
    return mProperty;
  }

  @NonNull
  public static LayoutCtrlMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component. With attachToRoot false,
    // the view is measured against root's layout params but not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutCtrlMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutCtrlMusicBinding>inflateInternal(inflater, R.layout.layout_ctrl_music, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutCtrlMusicBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the layout root gets default layout params and stays detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutCtrlMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutCtrlMusicBinding>inflateInternal(inflater, R.layout.layout_ctrl_music, null, false, component);
  }

  @NonNull
  public static LayoutCtrlMusicBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutCtrlMusicBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from layout_ctrl_music, which is the layout
    // id bind resolves the binding for.
    return (LayoutCtrlMusicBinding)bind(component, view, R.layout.layout_ctrl_music);
  }
}
