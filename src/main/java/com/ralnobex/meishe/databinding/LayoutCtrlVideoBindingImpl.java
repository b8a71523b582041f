/*
 * Concrete binding for layout_ctrl_video that locates its fifteen views once and has no
 * expressions to apply. mapBindings fills the array with slot 0 for the root LinearLayout and
 * slots 1 to 14 for buttons found by id. The private constructor then reorders those slots into
 * the parent's alphabetical parameters. The dirty flags, guarded by the instance lock, are set by
 * invalidateAll, reported by hasPendingBindings and only cleared by executeBindings. No view reads
 * the State property, so setting it schedules nothing.
 */
package com.ralnobex.meishe.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.meishe.R;

public class LayoutCtrlVideoBindingImpl extends LayoutCtrlVideoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Gives each of the fourteen button ids a slot from 1 to 14. Slot 0 is kept for the root,
        // hence the count of 15 passed to mapBindings.
        sViewsWithIds.put(R.id.splitBn, 1);
        sViewsWithIds.put(R.id.speedBn, 2);
        sViewsWithIds.put(R.id.animBn, 3);
        sViewsWithIds.put(R.id.deleteBn, 4);
        sViewsWithIds.put(R.id.orderBn, 5);
        sViewsWithIds.put(R.id.adjustBn, 6);
        sViewsWithIds.put(R.id.filterBn, 7);
        sViewsWithIds.put(R.id.copyBn, 8);
        sViewsWithIds.put(R.id.rotateBn, 9);
        sViewsWithIds.put(R.id.cutBn, 10);
        sViewsWithIds.put(R.id.horizontalBn, 11);
        sViewsWithIds.put(R.id.replaceBn, 12);
        sViewsWithIds.put(R.id.invertedBn, 13);
        sViewsWithIds.put(R.id.maskBn, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LayoutCtrlVideoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private LayoutCtrlVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 pairs with the empty onFieldChange. Each argument picks its
        // slot by id: adjustBn comes from slot 6, animBn from 3, copyBn from 8, cutBn from 10, and
        // so on down to speedBn from 2 and splitBn from 1. A changed slot here must match both the
        // table above and the parameter order.
        super(bindingComponent, root, 0
            , (com.ralnobex.core.widget.IncludeView) bindings[6]
            , (com.ralnobex.core.widget.IncludeView) bindings[3]
            , (com.ralnobex.core.widget.IncludeView) bindings[8]
            , (com.ralnobex.core.widget.IncludeView) bindings[10]
            , (com.ralnobex.core.widget.IncludeView) bindings[4]
            , (com.ralnobex.core.widget.IncludeView) bindings[7]
            , (com.ralnobex.core.widget.IncludeView) bindings[11]
            , (com.ralnobex.core.widget.IncludeView) bindings[13]
            , (com.ralnobex.core.widget.IncludeView) bindings[14]
            , (com.ralnobex.core.widget.IncludeView) bindings[5]
            , (com.ralnobex.core.widget.IncludeView) bindings[12]
            , (com.ralnobex.core.widget.IncludeView) bindings[9]
            , (com.ralnobex.core.widget.IncludeView) bindings[2]
            , (com.ralnobex.core.widget.IncludeView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root tag that mapBindings read, before setRootTag stores this binding on the
        // root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Instance initializers such as the all-ones mDirtyFlags run right after super returns, so
        // the 0x2 written here is not overwritten.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind flag, so requestRebind has a pending pass that
                // executeBindings will clear.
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
            // Only id 1 is handled. A non-null non-State value throws ClassCastException, and
            // other ids return false without changing anything.
            setProperty((com.ralnobex.core.state.State) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProperty(@Nullable com.ralnobex.core.state.State Property) {
        // Stored for getProperty only, and no rebind follows because this layout binds nothing to
        // it.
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
            // Clearing under the lock lets hasPendingBindings report false after this pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
