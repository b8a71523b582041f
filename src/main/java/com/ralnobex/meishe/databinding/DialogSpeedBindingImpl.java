/*
 * Binds a State to the dialog_speed layout. setProperty stores the State, sets dirty bit 0x1 and
 * requests a rebind. executeBindings later reads five values from the State and writes them to
 * four views that have no public field. The dirty flags are shared: setProperty ORs in 0x1,
 * invalidateAll replaces them with 0x2, and executeBindings copies and clears them under the
 * instance lock before touching any view. Both bits lead to the same full update, because each is
 * tested with the mask 0x3.
 */
package com.ralnobex.meishe.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.meishe.R;

public class DialogSpeedBindingImpl extends DialogSpeedBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // The ids here take slots 5 to 7; slots 0 to 4 hold layout and mboundView1 to mboundView4,
    // which are found without an id entry.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.titleView, 5);
    sViewsWithIds.put(R.id.scaleScroll, 6);
    sViewsWithIds.put(R.id.curveRecyclerView, 7);
  }
  // views
  @NonNull
  private final RelativeLayout mboundView1;
  @NonNull
  private final TextView mboundView2;
  @NonNull
  private final TextView mboundView3;
  @NonNull
  private final RelativeLayout mboundView4;

  public DialogSpeedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills 8 slots: five views that carry bindings plus the three views with ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private DialogSpeedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.recyclerview.widget.RecyclerView) bindings[7]
        , (android.widget.LinearLayout) bindings[0]
        , (com.ralnobex.meishe.widget.ScaleScrollView) bindings[6]
        , (com.ralnobex.meishe.component.DialogTitle) bindings[5]
        );
    // Tags are cleared on the root and on each view that receives values in executeBindings.
    this.layout.setTag(null);
    this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (android.widget.TextView) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (android.widget.RelativeLayout) bindings[4];
    this.mboundView4.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 1 is the variable id of "property"
    if (1 == variableId) {
      setProperty((com.ralnobex.core.state.State) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setProperty(@Nullable com.ralnobex.core.state.State property) {
    this.mProperty = property;
    synchronized(this) {
      // OR keeps a pending 0x2 from invalidateAll, so a full refresh already scheduled is not
      // lost.
      mDirtyFlags |= 0x1L;
    }
    // Tells any registered property callbacks that variable id 1, the State, has changed.
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing inside the lock means a setProperty that runs during the update sets
      // the flag again, so its change is bound on a later pass and not lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.ralnobex.core.state.State property = mProperty;

    java.lang.Object propertyGetTimes = null;
    int propertyIsShowCurrent1 = 0;
    int propertyIsShowCurrent0 = 0;
    java.lang.Object propertyGetSpeedText = null;
    int propertyIsShowScrolling = 0;
    // A null State leaves the defaults: both texts become null and all three visibilities become
    // 0, which is View.VISIBLE. For example, setProperty(null) gives flags 0x1, 0x1 & 0x3 is
    // nonzero, and every view is written with these defaults.
    if ((dirtyFlags & 0x3L) != 0) {
      if (property != null) {
        // read property.get("times")
        propertyGetTimes = property.get("times");
        // read property.isShow("current", 1)
        propertyIsShowCurrent1 = property.isShow("current", 1);
        // read property.isShow("current", 0)
        propertyIsShowCurrent0 = property.isShow("current", 0);
        // read property.get("speedText")
        propertyGetSpeedText = property.get("speedText");
        // read property.isShow("scrolling", true)
        propertyIsShowScrolling = property.isShow("scrolling", true);
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // The int that isShow returns goes straight to setVisibility, so it must be one of the View
      // visibility constants.
      this.mboundView1.setVisibility(propertyIsShowCurrent0);
      // get returns an Object, so a "speedText" or "times" value that is not a CharSequence throws
      // ClassCastException here; null clears the text.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, (java.lang.CharSequence) propertyGetSpeedText);
      this.mboundView2.setVisibility(propertyIsShowScrolling);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, (java.lang.CharSequence) propertyGetTimes);
      this.mboundView4.setVisibility(propertyIsShowCurrent1);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): property
      flag 1 (0x2L): null
    flag mapping end*/
}
