/*
 * Shows an album item's duration. setProperty stores the State, sets dirty bit 0x1, notifies
 * listeners and requests a rebind. executeBindings then copies property.get("duration") into the
 * private durationTx. galleryIm and deleteBn are located by id and exposed through the abstract
 * class, but nothing here binds them. mDirtyFlags is guarded by the object's lock across these
 * calls.
 */
package com.ralnobex.meishe.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ralnobex.core.state.State;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.widget.TouchView;

public class ItemAlbumChooseBindingImpl extends ItemAlbumChooseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These two are found by id and take slots 2 and 3, after the root and the tagged
        // durationTx.
        sViewsWithIds.put(R.id.galleryIm, 2);
        sViewsWithIds.put(R.id.deleteBn, 3);
    }
    /**
     * Every bit starts set until the constructor's invalidateAll narrows the flags to 0x2.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * durationTx is kept private: only executeBindings writes to it, and the abstract class does
     * not expose it.
     */
    @NonNull
    private final TextView durationTx;

    public ItemAlbumChooseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots are used: the ConstraintLayout root at 0, durationTx at 1, galleryIm at 2 and
        // deleteBn at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemAlbumChooseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TouchView) bindings[3]
            , (ImageView) bindings[2]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // durationTx is tagged because it carries the duration expression, so its tag is cleared
        // once it is captured.
        this.durationTx = (TextView) bindings[1];
        this.durationTx.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 drops a pending 0x1, but the 0x3 mask still makes the next pass
                // apply the duration.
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
        // Only id 1 is handled. Any other id returns false and leaves mProperty as it was.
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
            dirtyFlags = mDirtyFlags;
            // Resetting under the lock means a setProperty during this pass sets 0x1 again for
            // another pass.
            mDirtyFlags = 0;
        }
        Object propertyDuration = null;
        State property = mProperty;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null State, propertyDuration stays null and the label text is cleared.
                if (property != null) {
                    // read property.get("duration")
                    propertyDuration = property.get("duration");
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The value is cast to CharSequence, so a "duration" entry that is not a CharSequence
            // throws ClassCastException during binding.
            TextViewBindingAdapter.setText(this.durationTx, (CharSequence) propertyDuration);
        }
    }
}
