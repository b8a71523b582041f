/*
 * Shows or hides the watermark dialog's delete control from a State. setProperty stores the State,
 * sets dirty bit 0x1, notifies listeners and requests a rebind. executeBindings then reads
 * isShow("showDel", true) and applies the result as deleteBn's visibility. mDirtyFlags is shared
 * under the object's lock by setProperty, invalidateAll (which sets 0x2), hasPendingBindings and
 * executeBindings.
 */
package com.ralnobex.meishe.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.core.state.State;
import com.ralnobex.core.widget.IncludeView;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.component.DialogTitle;
import com.ralnobex.meishe.widget.TouchView;

public class DialogWatermarkBindingImpl extends DialogWatermarkBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These six views carry no expressions and are found by id only, in slots 2 to 7 after the
        // root and deleteBn.
        sViewsWithIds.put(R.id.titleView, 2);
        sViewsWithIds.put(R.id.noneBn, 3);
        sViewsWithIds.put(R.id.customBn, 4);
        sViewsWithIds.put(R.id.customIm, 5);
        sViewsWithIds.put(R.id.customTx, 6);
        sViewsWithIds.put(R.id.ymsBn, 7);
    }
    /**
     * Every bit starts set, so a binding is pending from construction. The constructor's
     * invalidateAll then leaves only 0x2.
     */
    private long mDirtyFlags = -1L;

    public DialogWatermarkBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots are used: the LinearLayout root at 0, deleteBn at 1, and the id-only views
        // at 2 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private DialogWatermarkBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is passed as the public layout field, so the root view is exposed directly. This
        // class keeps no separate root field.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[4]
            , (ImageView) bindings[5]
            , (TextView) bindings[6]
            , (TouchView) bindings[1]
            , (LinearLayout) bindings[0]
            , (IncludeView) bindings[3]
            , (DialogTitle) bindings[2]
            , (FrameLayout) bindings[7]
            );
        // Only slots 0 and 1 were located by binding tag, so only those two tags are cleared.
        this.deleteBn.setTag(null);
        this.layout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 drops a pending 0x1. That is harmless, because the 0x3 mask in
                // executeBindings still matches.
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
        // Only id 1 maps to setProperty. Other ids return false without touching mProperty.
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
            // Resetting under the lock lets a setProperty during this pass set 0x1 again and
            // schedule another pass.
            mDirtyFlags = 0;
        }
        State property = mProperty;
        // Starts at 0, which is View.VISIBLE, so a null State leaves deleteBn shown.
        int propertyIsShowShowDelTrue = 0;

        if ((dirtyFlags & 0x3L) != 0) {
                // The int from isShow goes to setVisibility unchanged, so it has to be one of
                // View's visibility constants.
                if (property != null) {
                    // read property.isShow("showDel", true), a visibility value
                    propertyIsShowShowDelTrue = property.isShow("showDel", true);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.deleteBn.setVisibility(propertyIsShowShowDelTrue);
        }
    }
}
