/*
 * Binds a State to the dialog_title layout. setProperty stores the State, sets dirty bit 0x1 and
 * requests a rebind. executeBindings then reads the "text" and "data" entries and writes each
 * value and its visibility to a text view and to menuView. The dirty flags are the state shared
 * with invalidateAll and hasPendingBindings, and they are read and written under the instance
 * lock.
 */
package com.ralnobex.meishe.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.meishe.R;

public class DialogTitleBindingImpl extends DialogTitleBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Only the two buttons need id entries (slots 3 and 4); slot 0 is the root, and slots 1 and 2
    // hold the text view and menuView, which carry bindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.closeBn, 3);
    sViewsWithIds.put(R.id.confirmBn, 4);
  }
  // views
  @NonNull
  private final FrameLayout mboundView0;
  @NonNull
  private final TextView mboundView1;

  public DialogTitleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills 5 slots: the root, the two bound views and the two buttons.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private DialogTitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.ralnobex.meishe.widget.TouchView) bindings[3]
        , (com.ralnobex.meishe.widget.TouchView) bindings[4]
        , (com.ralnobex.meishe.component.DialogMenu) bindings[2]
        );
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.TextView) bindings[1];
    this.mboundView1.setTag(null);
    // Tags are cleared on the three views that receive values, and root is then tagged with this
    // binding.
    this.menuView.setTag(null);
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

    java.lang.String propertyGetData = null;
    int propertyIsShowNeData = 0;
    int propertyIsShowNeText = 0;
    java.lang.String propertyGetText = null;
    // A null State leaves both strings null and both visibilities 0 (View.VISIBLE); for example,
    // setProperty(null) sets flag 0x1, and both views are written with these defaults.
    if ((dirtyFlags & 0x3L) != 0) {
      if (property != null) {
        // read property.getString("data")
        propertyGetData = property.getString("data");
        // read property.isShowNe("data", null)
        propertyIsShowNeData = property.isShowNe("data", null);
        // read property.isShowNe("text", null)
        propertyIsShowNeText = property.isShowNe("text", null);
        // read property.getString("text")
        propertyGetText = property.getString("text");
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // Each view takes its value and its visibility from the same key: the text view uses "text",
      // and menuView uses "data".
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, propertyGetText);
      this.mboundView1.setVisibility(propertyIsShowNeText);
      // menuView receives the "data" string as read, which may be null.
      this.menuView.setData(propertyGetData);
      this.menuView.setVisibility(propertyIsShowNeData);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): property
      flag 1 (0x2L): null
    flag mapping end*/
}
