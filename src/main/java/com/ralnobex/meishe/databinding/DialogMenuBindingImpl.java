/*
 * Concrete binding for the menu dialog. mapBindings walks the root FrameLayout and gathers the
 * three TextViews into a four-slot array, and the private constructor passes them to the parent
 * fields in cancel, crop, replace order. No view depends on the State property, so setting it only
 * stores it, and executeBindings merely clears the dirty bits left by invalidateAll.
 */
package com.ralnobex.meishe.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.meishe.R;

public class DialogMenuBindingImpl extends DialogMenuBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots by id are replaceBn 1, cropBn 2 and cancelBn 3, with slot 0 holding the root. The
        // parent constructor therefore reads bindings[3], [2] and [1] to match its cancel, crop,
        // replace parameter order.
        sViewsWithIds.put(R.id.replaceBn, 1);
        sViewsWithIds.put(R.id.cropBn, 2);
        sViewsWithIds.put(R.id.cancelBn, 3);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public DialogMenuBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DialogMenuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            ,(android.widget.TextView) bindings[3]
            ,(android.widget.TextView) bindings[2]
            ,(android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // The root's tag is cleared once it has been located and stored.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks flag 0x2 and requests a rebind, so the first pass is scheduled right after
        // construction.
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
        // Only variable id 1 belongs to this layout. Any other id returns false and the value is
        // ignored, and a value of the wrong type throws ClassCastException at the cast.
        if (1 == variableId) {
            setProperty((com.ralnobex.core.state.State) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProperty(@Nullable com.ralnobex.core.state.State Property) {
        // Stores the value without marking anything dirty or rebinding, since nothing in this
        // layout reads the property.
        this.mProperty = Property;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass; afterwards hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): property
        flag 1 (0x2L): null
    flag mapping end*/
}
