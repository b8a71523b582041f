/*
 * Captures the root and eleven views found by id into the base class fields, and holds a State
 * that no view reads. setProperty only stores the reference, and executeBindings only clears the
 * dirty mask. A new State therefore changes no view, sets no dirty bit and requests no rebind.
 */
package com.ralnobex.meishe.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.meishe.R;

public class ActivityMusicBindingImpl extends ActivityMusicBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Every mapped view takes a slot from 1 to 11; slot 0 is the root, which has no id entry.
        sViewsWithIds.put(R.id.titleView, 1);
        sViewsWithIds.put(R.id.backBn, 2);
        sViewsWithIds.put(R.id.searchLy, 3);
        sViewsWithIds.put(R.id.searchTx, 4);
        sViewsWithIds.put(R.id.refreshLy, 5);
        sViewsWithIds.put(R.id.scrollView, 6);
        sViewsWithIds.put(R.id.musicOnlineBn, 7);
        sViewsWithIds.put(R.id.musicEffectBn, 8);
        sViewsWithIds.put(R.id.musicLocalBn, 9);
        sViewsWithIds.put(R.id.contentRv, 10);
        sViewsWithIds.put(R.id.commandTx, 11);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityMusicBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the highest slot (11) plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityMusicBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.ralnobex.meishe.widget.TouchView) bindings[2]
            , (android.widget.TextView) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (com.ralnobex.core.widget.IncludeView) bindings[8]
            , (com.ralnobex.core.widget.IncludeView) bindings[9]
            , (com.ralnobex.core.widget.IncludeView) bindings[7]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[5]
            , (androidx.core.widget.NestedScrollView) bindings[6]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.EditText) bindings[4]
            , (android.widget.FrameLayout) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The root is the only unmapped slot, so it is the only tag cleared.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the mask to 0x2 and requests a rebind, so hasPendingBindings is true until that
        // pass clears it.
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
        // Only id 1 is accepted, and a non-State object throws ClassCastException. Other ids
        // return false.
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
        // Only the reference changes: getProperty returns the new value, but no dirty bit is set,
        // observers of property 1 are not notified and no rebind is requested.
        this.mProperty = Property;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change ever reports a need to rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The mask is cleared without being read, because this layout has no view that takes
            // values from the State.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
