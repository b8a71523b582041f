/*
 * Binds the dialog_resolution layout by finding its views once at construction and keeping the
 * State variable, but it binds no expressions. executeBindings only clears the dirty flags, and
 * setProperty stores the State without marking anything dirty or requesting a rebind. The dirty
 * flags are the only state shared by invalidateAll, hasPendingBindings and executeBindings, and
 * each of them reads or writes the flags under the instance lock.
 */
package com.ralnobex.meishe.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.meishe.R;

public class DialogResolutionBindingImpl extends DialogResolutionBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps each view id to its slot in the array the private constructor reads; slot 0 is the root
    // LinearLayout, which needs no id entry.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.titleView, 1);
    sViewsWithIds.put(R.id.gradeBar, 2);
    sViewsWithIds.put(R.id.bitTx, 3);
    sViewsWithIds.put(R.id.bitBar, 4);
    sViewsWithIds.put(R.id.fpsBar, 5);
    sViewsWithIds.put(R.id.hdrBn, 6);
  }
  // views
  @NonNull
  private final LinearLayout mboundView0;

  public DialogResolutionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the views under root and fills 7 slots: the root plus one for each of the
    // six ids in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private DialogResolutionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot indexes must agree with sViewsWithIds, e.g. bitBar is slot 4 and titleView slot 1; a
    // mismatch gives a ClassCastException or the wrong view.
    super(bindingComponent, root, 0
        , (com.ralnobex.meishe.widget.ScaleBar) bindings[4]
        , (android.widget.TextView) bindings[3]
        , (com.ralnobex.meishe.widget.ScaleBar) bindings[5]
        , (com.ralnobex.meishe.widget.ScaleBar) bindings[2]
        , (android.widget.Switch) bindings[6]
        , (com.ralnobex.meishe.component.DialogTitle) bindings[1]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // The root layout's tag is cleared here, and setRootTag then records this binding on root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Any nonzero value makes hasPendingBindings true until executeBindings resets the flags to
      // 0.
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
    // Any variable id other than 1 returns false, telling the caller the variable is not part of
    // this layout.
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
    // Nothing is marked dirty and no rebind is requested, so the views do not change when the
    // State changes.
    this.mProperty = property;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered (the local field count is 0), so no field change ever
    // triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clears the pending flags without writing to any view.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
