/*
 * Applies a named material item's State to its views: the loading image follows "hint", an inner
 * image follows "downloaded" and the name text shows the "displayNameZhCn" value. setProperty and
 * invalidateAll record dirty bits under the object's lock and request a rebind. executeBindings
 * takes and clears the bits, reads all three values when either bit is set, and writes them to the
 * views.
 */
package com.ralnobex.meishe.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ralnobex.core.state.State;
import com.ralnobex.meishe.R;

public class ItemMaterialNameBindingImpl extends ItemMaterialNameBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Three untagged views, backLy, galleryIm and noneIm, are found by id and placed in slots 4 to
    // 6. Slots 0 to 3 are filled by tag.
    sViewsWithIds.put(R.id.backLy, 4);
    sViewsWithIds.put(R.id.galleryIm, 5);
    sViewsWithIds.put(R.id.noneIm, 6);
  }

  // views
  @NonNull
  private final ImageView mboundView1;

  public ItemMaterialNameBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Seven slots, 0 to 6, one for each view in the layout.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ItemMaterialNameBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 4 is backLy, 5 galleryIm, 0 the root, 2 loadingIm, 3 nameTx and 6 noneIm. Slot 1 stays
    // private as the image tied to "downloaded".
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[4]
        , (ImageView) bindings[5]
        , (LinearLayout) bindings[0]
        , (ImageView) bindings[2]
        , (TextView) bindings[3]
        , (ImageView) bindings[6]
        );
    // Clearing the layout tags stops them being read again as binding tags. setRootTag maps the
    // root view back to this binding.
    this.layout.setTag(null);
    this.loadingIm.setTag(null);
    this.mboundView1 = (ImageView) bindings[1];
    this.mboundView1.setTag(null);
    this.nameTx.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x2 replaces any earlier bits and forces a full pass even when no state is set.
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
    // Only id 1 reaches setProperty; any other id returns false.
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
      // The bit is set under the lock so it cannot race with executeBindings reading and clearing
      // the flags.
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
    java.lang.Object propertyDisplayNameZhCn = null;
    State property = mProperty;

    // With property null all reads are skipped: both visibilities stay 0 (View.VISIBLE) and the
    // name is set to null, which shows both images and leaves the name text empty.
    if ((dirtyFlags & 0x3L) != 0) {
      if (property != null) {
        // isShow yields the visibility for the given key
        // read property.downloaded
        propertyDownloaded = property.isShow("downloaded", false);
        // read property.displayNameZhCn
        propertyDisplayNameZhCn = property.get("displayNameZhCn");
        // read property.hint
        propertyHint = property.isShow("hint", "正在下载");
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      this.loadingIm.setVisibility(propertyHint);
      this.mboundView1.setVisibility(propertyDownloaded);
      // The "displayNameZhCn" value is only cast, so it must be a CharSequence or null, or a
      // ClassCastException follows.
      TextViewBindingAdapter.setText(this.nameTx, (java.lang.CharSequence) propertyDisplayNameZhCn);
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): property
      flag 1 (0x2L): null
  flag mapping end*/
}
