/*
 * Gives typed access to the fourteen IncludeView buttons of the layout_ctrl_video layout, together
 * with a bindable State slot that a subclass writes through the abstract setProperty and callers
 * read through getProperty. The inflate overloads go through inflateInternal with
 * layout_ctrl_video, and the bind overloads go through ViewDataBinding.bind with the same id. The
 * overloads without a component fill in the default one from DataBindingUtil. The button fields
 * are final and assigned once, so a binding instance stays tied to the view tree it was built
 * from.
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

public abstract class LayoutCtrlVideoBinding extends ViewDataBinding {
  @NonNull
  public final IncludeView adjustBn;

  @NonNull
  public final IncludeView animBn;

  @NonNull
  public final IncludeView copyBn;

  @NonNull
  public final IncludeView cutBn;

  @NonNull
  public final IncludeView deleteBn;

  @NonNull
  public final IncludeView filterBn;

  @NonNull
  public final IncludeView horizontalBn;

  @NonNull
  public final IncludeView invertedBn;

  @NonNull
  public final IncludeView maskBn;

  @NonNull
  public final IncludeView orderBn;

  @NonNull
  public final IncludeView replaceBn;

  @NonNull
  public final IncludeView rotateBn;

  @NonNull
  public final IncludeView speedBn;

  @NonNull
  public final IncludeView splitBn;

  /**
   * Only a subclass's setProperty writes this, so getProperty returns null until then.
   */
  @Bindable
  protected State mProperty;

  /**
   * Takes all fourteen buttons already found in the tree, in alphabetical order from adjustBn to
   * splitBn. A subclass must pass its mapped views in exactly this order, or fields end up holding
   * the wrong button.
   */
  protected LayoutCtrlVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IncludeView adjustBn, IncludeView animBn, IncludeView copyBn, IncludeView cutBn,
      IncludeView deleteBn, IncludeView filterBn, IncludeView horizontalBn,
      IncludeView invertedBn, IncludeView maskBn, IncludeView orderBn, IncludeView replaceBn,
      IncludeView rotateBn, IncludeView speedBn, IncludeView splitBn) {
    // Hands the component, root and local field count to the parent before the fields are
    // assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.adjustBn = adjustBn;
    this.animBn = animBn;
    this.copyBn = copyBn;
    this.cutBn = cutBn;
    this.deleteBn = deleteBn;
    this.filterBn = filterBn;
    this.horizontalBn = horizontalBn;
    this.invertedBn = invertedBn;
    this.maskBn = maskBn;
    this.orderBn = orderBn;
    this.replaceBn = replaceBn;
    this.rotateBn = rotateBn;
    this.speedBn = speedBn;
    this.splitBn = splitBn;
  }

  public abstract void setProperty(@Nullable State property);

  @Nullable
  public State getProperty() {
    return mProperty;
  }

  @NonNull
  public static LayoutCtrlVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component and delegates to the four-argument overload. attachToRoot false
    // means root only provides layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutCtrlVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutCtrlVideoBinding>inflateInternal(inflater, R.layout.layout_ctrl_video, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutCtrlVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout root is returned detached with default layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutCtrlVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same route as the four-argument overload, with a null root and attachToRoot false, so the
    // inflated tree stays detached.
    return ViewDataBinding.<LayoutCtrlVideoBinding>inflateInternal(inflater, R.layout.layout_ctrl_video, null, false, component);
  }

  @NonNull
  public static LayoutCtrlVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutCtrlVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // bind finds the binding registered for layout_ctrl_video, and the cast holds only for a view
    // inflated from that layout.
    return (LayoutCtrlVideoBinding)bind(component, view, R.layout.layout_ctrl_video);
  }
}
