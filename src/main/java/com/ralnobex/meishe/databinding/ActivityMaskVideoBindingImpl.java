/*
 * Maps the mask-video layout's views into the binding but binds no data to them. setProperty only
 * stores the State, and executeBindings only clears the dirty mask. The constructor still marks
 * the mask dirty and requests a rebind, so one empty pass runs after creation.
 */
package com.ralnobex.meishe.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.meishe.R;

public class ActivityMaskVideoBindingImpl extends ActivityMaskVideoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray  sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // These ids fill slots 1 to 10. Slot 0, the root LinearLayout, is not listed and comes
        // from its binding tag.
        sViewsWithIds.put(R.id.window, 1);
        sViewsWithIds.put(R.id.zoomView, 2);
        sViewsWithIds.put(R.id.maskView, 3);
        sViewsWithIds.put(R.id.titleView, 4);
        sViewsWithIds.put(R.id.pLayout, 5);
        sViewsWithIds.put(R.id.noneBn, 6);
        sViewsWithIds.put(R.id.lineBn, 7);
        sViewsWithIds.put(R.id.mirrorBn, 8);
        sViewsWithIds.put(R.id.rectBn, 9);
        sViewsWithIds.put(R.id.circleBn, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityMaskVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: the root at 0 plus the ten ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityMaskVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's parameter order, so the slot numbers are out
        // of sequence. For example, circleBn is slot 10 but is the first view argument.
        super(bindingComponent, root, 0
            , (com.ralnobex.core.widget.IncludeView) bindings[10]
            , (com.ralnobex.core.widget.IncludeView) bindings[7]
            , (com.ralnobex.meishe.widget.MaskView) bindings[3]
            , (com.ralnobex.core.widget.IncludeView) bindings[8]
            , (com.ralnobex.core.widget.IncludeView) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (com.ralnobex.core.widget.IncludeView) bindings[9]
            , (com.ralnobex.meishe.component.DialogTitle) bindings[4]
            , (com.meicam.sdk.NvsLiveWindow) bindings[1]
            , (com.ralnobex.meishe.widget.ZoomView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's binding tag once the root is stored in mboundView0.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // executeBindings never reads the mask, so setting 0x2 here only schedules one
                // pass that clears it.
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
        // Id 1 goes to setProperty. Any other id stores nothing and returns false.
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
        // Only the field changes. No flag is set and no notification or rebind follows, so
        // hasPendingBindings returns the same answer as before the call.
        this.mProperty = Property;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the mask makes hasPendingBindings return false until invalidateAll runs
            // again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
