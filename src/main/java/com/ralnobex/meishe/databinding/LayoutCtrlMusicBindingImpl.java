/*
 * Concrete binding for layout_ctrl_music that finds its views once and has no expressions to
 * evaluate. mapBindings fills seven slots, slot 0 for the root LinearLayout and 1 to 6 for the
 * buttons found by id, and the private constructor passes the buttons to the parent in its field
 * order. The dirty flag field is shared by invalidateAll, hasPendingBindings and executeBindings
 * under the instance lock, and executeBindings only resets it.
 */
package com.ralnobex.meishe.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.meishe.R;

public class LayoutCtrlMusicBindingImpl extends LayoutCtrlMusicBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Maps each button id to a slot from 1 to 6. Slot 0 goes to the root, so mapBindings needs
        // 7 slots.
        sViewsWithIds.put(R.id.addBn, 1);
        sViewsWithIds.put(R.id.voiceBn, 2);
        sViewsWithIds.put(R.id.speedBn, 3);
        sViewsWithIds.put(R.id.copyBn, 4);
        sViewsWithIds.put(R.id.deleteBn, 5);
        sViewsWithIds.put(R.id.splitBn, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LayoutCtrlMusicBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LayoutCtrlMusicBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 matches the empty onFieldChange. Slots are reordered to the
        // parent's parameters: addBn is slot 1, copyBn slot 4, deleteBn slot 5, speedBn slot 3,
        // splitBn slot 6 and voiceBn slot 2.
        super(bindingComponent, root, 0
            , (com.ralnobex.core.widget.IncludeView) bindings[1]
            , (com.ralnobex.core.widget.IncludeView) bindings[4]
            , (com.ralnobex.core.widget.IncludeView) bindings[5]
            , (com.ralnobex.core.widget.IncludeView) bindings[3]
            , (com.ralnobex.core.widget.IncludeView) bindings[6]
            , (com.ralnobex.core.widget.IncludeView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag after mapBindings has located it, and setRootTag then attaches
        // this binding to the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The all-ones initializer already ran right after super returned, so this call leaves the
        // flags at 0x2.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full rebind, so hasPendingBindings returns true until
                // executeBindings runs.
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
        if (1 == variableId) {
            // Accepts only variable id 1. A non-null value of another type throws
            // ClassCastException here, and other ids return false.
            setProperty((com.ralnobex.core.state.State) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProperty(@Nullable com.ralnobex.core.state.State Property) {
        // Keeps the value for getProperty only. It requests no rebind, since none of this layout's
        // views use it.
        this.mProperty = Property;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting under the lock means hasPendingBindings reports false after this pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
