/*
 * Binds the widget_scale_bar layout while binding no data to its views: two children are located
 * by id and exposed, and the root frame is kept privately. setProperty only records the State, and
 * executeBindings only clears the dirty mask, so no view is ever updated from the property.
 * invalidateAll and hasPendingBindings still track the mask under the object lock as the library
 * expects.
 */
package com.ralnobex.meishe.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.core.state.State;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.widget.RulerSeekBar;

public class WidgetScaleBarBindingImpl extends WidgetScaleBarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Maps each view id to its slot in the array mapBindings fills: axisLy to 1, seekbar to 2,
        // leaving slot 0 for the root frame.
        sViewsWithIds.put(R.id.axisLy, 1);
        sViewsWithIds.put(R.id.seekbar, 2);
    }
    @NonNull
    private final FrameLayout rootLayout;

    public WidgetScaleBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots cover the root frame and the two views named in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private WidgetScaleBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The two views found by id go to the parent's public fields; the root is kept in this
        // class.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[1]
            , (RulerSeekBar) bindings[2]
            );
        this.rootLayout = (FrameLayout) bindings[0];
        // Clears the marker mapBindings used to find the root frame.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the mask to 0x2 and requests a pass, which only clears the mask again.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            // Only id 1 is accepted; any other id returns false.
            setProperty((State) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setProperty(@Nullable State Property) {
        // Only stores the value: no dirty bit is set and no rebind or change notification follows.
        this.mProperty = Property;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Zeroing the mask is all a pass does, after which hasPendingBindings reports false
            // until invalidateAll runs again.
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
