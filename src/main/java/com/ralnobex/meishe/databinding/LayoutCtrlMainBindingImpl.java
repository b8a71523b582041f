/*
 * Concrete binding for layout_ctrl_main that locates its views once and then has nothing to
 * rebind. The public constructor lets mapBindings fill a nine-slot array, with slot 0 for the root
 * LinearLayout and slots 1 to 8 for the buttons found by id, and then passes the buttons to the
 * parent in its field order. Dirty flags track pending work: invalidateAll sets them,
 * hasPendingBindings reports them, and executeBindings clears them, since no view here reads the
 * State property.
 */
package com.ralnobex.meishe.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.meishe.R;

public class LayoutCtrlMainBindingImpl extends LayoutCtrlMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Gives each button id its slot in the bindings array. Slot 0 is kept for the root, which
        // is why mapBindings is asked for 9 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.editBn, 1);
        sViewsWithIds.put(R.id.musicBn, 2);
        sViewsWithIds.put(R.id.fontBn, 3);
        sViewsWithIds.put(R.id.stickerBn, 4);
        sViewsWithIds.put(R.id.effectBn, 5);
        sViewsWithIds.put(R.id.recordBn, 6);
        sViewsWithIds.put(R.id.backgroundBn, 7);
        sViewsWithIds.put(R.id.watermarkBn, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LayoutCtrlMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private LayoutCtrlMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable is watched, which matches the empty
        // onFieldChange. Slots are reordered into the parent's parameter order: for example,
        // backgroundBn comes from slot 7, editBn from slot 1 and watermarkBn from slot 8.
        super(bindingComponent, root, 0
            , (com.ralnobex.core.widget.IncludeView) bindings[7]
            , (com.ralnobex.core.widget.IncludeView) bindings[1]
            , (com.ralnobex.core.widget.IncludeView) bindings[5]
            , (com.ralnobex.core.widget.IncludeView) bindings[3]
            , (com.ralnobex.core.widget.IncludeView) bindings[2]
            , (com.ralnobex.core.widget.IncludeView) bindings[6]
            , (com.ralnobex.core.widget.IncludeView) bindings[4]
            , (com.ralnobex.core.widget.IncludeView) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag once mapBindings has used it, before setRootTag stores this
        // binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The all-ones initializer of mDirtyFlags runs right after super returns and before this
        // body, so the 0x2 written here is what is left after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the flag for a full rebind, so requestRebind has something pending to
                // clear.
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
            // Only variable id 1 is accepted. A non-null value that is not a State throws
            // ClassCastException at this cast, and any other id leaves the binding unchanged and
            // returns false.
            setProperty((com.ralnobex.core.state.State) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProperty(@Nullable com.ralnobex.core.state.State Property) {
        // Only stores the reference for getProperty. It sets no flag and requests no rebind,
        // because no view in this layout reads it.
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
            // Clearing under the same lock used by invalidateAll makes hasPendingBindings return
            // false after this pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
