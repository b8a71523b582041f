/*
 * Binds one State variable to the album item layout. setProperty sets bit 0x1 in mDirtyFlags,
 * invalidateAll sets bit 0x2, and executeBindings takes and clears those bits under the lock, then
 * reads "duration" into durationTx whenever either was set. The constructor ends with
 * invalidateAll, so a first pass runs even before a property is set.
 */
package com.ralnobex.meishe.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ralnobex.core.state.State;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.widget.TouchView;

/**
 * Writes the State key "duration" into durationTx, which is private here. The root is the
 * layout field.
 */
public class ItemModuleAlbumChooseBindingImpl extends ItemModuleAlbumChooseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The root (0) and durationTx (1) come from tags; galleryIm and deleteBn are found by id.
        sViewsWithIds.put(R.id.galleryIm, 2);
        sViewsWithIds.put(R.id.deleteBn, 3);
    }
    /**
     * All bits set until the constructor's invalidateAll replaces them with 0x2.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final TextView durationTx;

    public ItemModuleAlbumChooseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemModuleAlbumChooseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 is deleteBn, slot 2 galleryIm, slot 0 the root; the 0 local fields means no
        // observable is watched, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (TouchView) bindings[3]
            , (ImageView) bindings[2]
            , (FrameLayout) bindings[0]
            );
        this.durationTx = (TextView) bindings[1];
        // Clearing the tags mapBindings read keeps them from being matched again; the root is then
        // tagged with this binding.
        this.durationTx.setTag(null);
        this.layout.setTag(null);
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than 1 is refused with false, leaving the binding unchanged.
        if (1 == variableId) {
            setProperty((State) variable);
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
            // Reading and clearing under the same lock keeps a change made during this pass for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String propertyDuration = null;
        State property = mProperty;

        // Example: after construction the flags are 0x2; setProperty ORs in 0x1 for 0x3; either
        // bit passes this mask, and a null property leaves the text null.
        if ((dirtyFlags & 0x3L) != 0) {

                if (property != null) {
                    // read property.getString("duration")
                    propertyDuration = property.getString("duration");
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.durationTx, propertyDuration);
        }
    }
}
