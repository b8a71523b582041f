/*
 * Connects the activity_video views to the binding, but no view here reads the State. Every child
 * view is found by id, and the root takes slot 0. setProperty only stores the State, and
 * executeBindings only clears the dirty flags. As a result the State changes nothing on screen,
 * and the views are driven through the public fields.
 */
package com.ralnobex.meishe.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.meishe.R;

public class ActivityVideoBindingImpl extends ActivityVideoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // All seven child ids are listed with slots 1 to 7, so no child carries an expression. The
        // root takes slot 0.
        sViewsWithIds.put(R.id.window, 1);
        sViewsWithIds.put(R.id.backBn, 2);
        sViewsWithIds.put(R.id.playControllerLy, 3);
        sViewsWithIds.put(R.id.currentTimeTx, 4);
        sViewsWithIds.put(R.id.totalTimeTx, 5);
        sViewsWithIds.put(R.id.playBn, 6);
        sViewsWithIds.put(R.id.progressBar, 7);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root at 0 plus the seven id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.ralnobex.meishe.widget.TouchView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (com.ralnobex.meishe.widget.TouchView) bindings[6]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.SeekBar) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (com.meicam.sdk.NvsLiveWindowExt) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tags the root with this binding so that a later bind on the same view finds it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the invalidate bit so hasPendingBindings reports true until the first pass
                // runs.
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
        // Id 1 is the only variable this binding accepts. Other ids return false.
        if (1 == variableId) {
            setProperty((com.ralnobex.core.state.State) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setProperty(@Nullable com.ralnobex.core.state.State Property) {
        // Only stores the State, with no dirty bit, no notification and no rebind. No expression
        // here reads it.
        this.mProperty = Property;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the pending flags. There is nothing to evaluate, so after the first pass
            // hasPendingBindings returns false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
