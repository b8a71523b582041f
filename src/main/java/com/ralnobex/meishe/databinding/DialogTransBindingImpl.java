/*
 * Binds a State to the dialog_trans layout. setProperty stores the State, marks dirty bit 0x1 and
 * requests a rebind. executeBindings reads the "time" entry twice, as an int for timeBar's
 * progress and as a string for timeTx's text. The dirty flags link setProperty, invalidateAll,
 * hasPendingBindings and executeBindings, and they are read and written under the instance lock.
 */
package com.ralnobex.meishe.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.meishe.R;

public class DialogTransBindingImpl extends DialogTransBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // These four ids take slots 3 to 6; slot 0 is the root, and slots 1 and 2 hold timeBar and
    // timeTx, which carry bindings and need no entry here.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.layout, 3);
    sViewsWithIds.put(R.id.titleView, 4);
    sViewsWithIds.put(R.id.sortView, 5);
    sViewsWithIds.put(R.id.girdView, 6);
  }
  // views
  @NonNull
  private final RelativeLayout mboundView0;

  public DialogTransBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills 7 slots: the root, the two bound views and the four views with ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private DialogTransBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.ralnobex.core.widget.BindGirdView) bindings[6]
        , (android.widget.LinearLayout) bindings[3]
        , (com.ralnobex.meishe.widget.SortScrollView) bindings[5]
        , (android.widget.SeekBar) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (com.ralnobex.meishe.component.DialogTitle) bindings[4]
        );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Tags are cleared on the views that receive values, and root is then tagged with this
    // binding.
    this.timeBar.setTag(null);
    this.timeTx.setTag(null);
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
    // OR keeps a pending 0x2 from invalidateAll, so a full refresh already scheduled is not lost.
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Tells any registered property callbacks that variable id 1 changed.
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
      // Taking and clearing the flags inside the lock means a setProperty that runs during the
      // update sets them again and is bound on a later pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.ralnobex.core.state.State property = mProperty;

    int propertyGetIntValueTime = 0;
    java.lang.String propertyGetTime = null;
    // A null State leaves progress 0 and text null; for example, setProperty(null) sets flag 0x1,
    // 0x1 & 0x3 is nonzero, so timeBar gets 0 and timeTx is cleared.
    if ((dirtyFlags & 0x3L) != 0) {
      if (property != null) {
        // read property.getIntValue("time")
        propertyGetIntValueTime = (property.getIntValue("time"));
        // read property.getString("time")
        propertyGetTime = property.getString("time");
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // Progress and text come from the same "time" key, so the bar and the label show one value
      // in two forms.
      androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.timeBar, propertyGetIntValueTime);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeTx, propertyGetTime);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): property
      flag 1 (0x2L): null
    flag mapping end*/
}
