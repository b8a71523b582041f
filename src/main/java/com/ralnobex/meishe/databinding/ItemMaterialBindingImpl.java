/*
 * Toggles two images of a material item from its State: a loading image follows the "hint" key and
 * an inner image follows the "downloaded" key. setProperty and invalidateAll both record dirty
 * bits under the object's lock and request a rebind. executeBindings takes and clears the bits
 * and, if the state bit or the invalidate bit was set, reads both visibilities and applies them.
 */
package com.ralnobex.meishe.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.core.state.State;
import com.ralnobex.meishe.R;

public class ItemMaterialBindingImpl extends ItemMaterialBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // backLy, galleryIm and noneIm carry no binding tag, so they are found by id and placed in
    // slots 3 to 5. The root, the inner image and the loading image come by tag from slots 0 to 2.
    sViewsWithIds.put(R.id.backLy, 3);
    sViewsWithIds.put(R.id.galleryIm, 4);
    sViewsWithIds.put(R.id.noneIm, 5);
  }

  // views
  @NonNull
  private final ImageView mboundView1;

  public ItemMaterialBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private ItemMaterialBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 3 is backLy, 4 galleryIm, 0 the root layout, 2 loadingIm and 5 noneIm. Slot 1 is kept
    // privately as the image tied to "downloaded".
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[3]
        , (ImageView) bindings[4]
        , (LinearLayout) bindings[0]
        , (ImageView) bindings[2]
        , (ImageView) bindings[5]
        );
    // The views are untagged so their layout tags are not read again, and the root is tagged with
    // this binding so bind can find it.
    this.layout.setTag(null);
    this.loadingIm.setTag(null);
    this.mboundView1 = (ImageView) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigning 0x2 rather than ORing it forces a full pass, so the first rebind runs even with
      // no state.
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
    // Only id 1 is handled; an unknown id returns false and leaves the state unchanged.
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
    int propertyHint = 0;
    int propertyDownloaded = 0;
    State property = mProperty;

    // isShow gets a different default per key: false for "downloaded" and a text literal for
    // "hint". With property null neither call runs, both locals stay 0 (View.VISIBLE), and both
    // images are shown.
    if ((dirtyFlags & 0x3L) != 0) {
      if (property != null) {
        // isShow yields the visibility for the given key
        // read property.downloaded
        propertyDownloaded = property.isShow("downloaded", false);
        // read property.hint
        propertyHint = property.isShow("hint", "正在下载");
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // The ints go straight to setVisibility, so isShow must return View visibility constants.
      this.loadingIm.setVisibility(propertyHint);
      this.mboundView1.setVisibility(propertyDownloaded);
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): property
      flag 1 (0x2L): null
  flag mapping end*/
}
