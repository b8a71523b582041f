/*
 * Shows or hides two parts of a background item from its State: the delete button follows the
 * "showDel" key and an inner image follows the "first" key. setProperty and invalidateAll set bits
 * in mDirtyFlags under the object's lock and request a rebind. executeBindings swaps the bits for
 * zero and, if either was set, applies both visibilities.
 */
package com.ralnobex.meishe.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.core.state.State;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.widget.TouchView;

public class ItemBackgroundBindingImpl extends ItemBackgroundBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // galleryIm carries no binding tag, so it is located by its id and stored in slot 3. The other
    // views are found by tag in slots 0 to 2.
    sViewsWithIds.put(R.id.galleryIm, 3);
  }

  // views
  @NonNull
  private final FrameLayout mboundView0;

  @NonNull
  private final ImageView mboundView1;

  public ItemBackgroundBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ItemBackgroundBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 2 is the delete button and slot 3 the gallery image. Slot 1 stays private here as the
    // image whose visibility follows "first".
    super(bindingComponent, root, 0
        , (TouchView) bindings[2]
        , (ImageView) bindings[3]
        );
    // The tags are cleared so they are not read again as binding tags, and the root is tagged with
    // this binding.
    this.deleteBn.setTag(null);
    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (ImageView) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x2 alone marks a full rebind. The first pass after construction therefore runs even
      // without any state.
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Only variable id 1 maps to setProperty; other ids return false and change nothing.
    if (1 == variableId) {
      setProperty((com.ralnobex.core.state.State) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setProperty(@Nullable State Property) {
    this.mProperty = Property;
    synchronized(this) {
      // The flag is set under the lock that executeBindings uses to read and clear the flags.
      mDirtyFlags |= 0x1L;
    }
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
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int propertyFirst = 0;
    int propertyShowDel = 0;
    State property = mProperty;

    // When property is null both locals stay 0, which is View.VISIBLE. The delete button and the
    // image are then shown rather than hidden.
    if ((dirtyFlags & 0x3L) != 0) {
      if (property != null) {
        // isShow yields the visibility for the given key
        // read property.first
        propertyFirst = property.isShow("first", true);
        // read property.showDel
        propertyShowDel = property.isShow("showDel", true);
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // The int from isShow goes straight to setVisibility, so it has to be one of the View
      // visibility constants.
      this.deleteBn.setVisibility(propertyShowDel);
      this.mboundView1.setVisibility(propertyFirst);
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): property
      flag 1 (0x2L): null
  flag mapping end*/
}
