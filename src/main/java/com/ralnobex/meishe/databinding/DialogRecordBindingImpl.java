/*
 * Switches the record dialog between two LinearLayouts according to a State. executeBindings asks
 * isShow("record", 1) for the first and isShow("record", 2) for the second, and passes each result
 * to setVisibility. setProperty stores the State, sets bit 0x1, notifies variable 1 and requests a
 * rebind. invalidateAll sets bit 0x2, and either bit triggers a full pass. The title, the start
 * and stop frames and the CircleProgress are only mapped and passed to the parent.
 */
package com.ralnobex.meishe.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.meishe.R;

public class DialogRecordBindingImpl extends DialogRecordBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Id-mapped views take slots 3 to 6 of the seven-slot array. Slots 0 to 2 are the root and
        // the two LinearLayouts with bound visibility, found by their binding tags.
        sViewsWithIds.put(R.id.titleView, 3);
        sViewsWithIds.put(R.id.recordStartBn, 4);
        sViewsWithIds.put(R.id.recordStopBn, 5);
        sViewsWithIds.put(R.id.progressBar, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView2;

    public DialogRecordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DialogRecordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            ,(android.widget.LinearLayout) bindings[0]
            ,(com.ralnobex.meishe.widget.CircleProgress) bindings[6]
            ,(android.widget.FrameLayout) bindings[4]
            ,(android.widget.FrameLayout) bindings[5]
            ,(com.ralnobex.meishe.component.DialogTitle) bindings[3]
            );
        // Tags on the three tagged views are cleared once they are stored.
        this.layout.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 and schedules the first pass that applies both visibilities.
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
        // Only id 1 maps to the property; any other id returns false, and a non-State value fails
        // at the cast.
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
        this.mProperty = Property;
        synchronized(this) {
            // Held under the lock so the bit is not lost while executeBindings is copying and
            // clearing the flags.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        // Defers the view update to a scheduled executeBindings rather than applying it
        // immediately.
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
            // Reading and zeroing together means a property set during this pass sets the bits
            // again and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int propertyIsShowRecordStart = 0;
        int propertyIsShowRecordStop = 0;
        com.ralnobex.core.state.State property = mProperty;

        // For example, flags 0x1 after setProperty give 0x1 & 0x3 = 1, so the State is read; flags
        // of 0 skip the whole pass.
        if ((dirtyFlags & 0x3L) != 0) {

                    // With a null State both results stay 0, which is View.VISIBLE, so both
                    // LinearLayouts show at once.
                    if (property != null) {
                        // read property.isShow("record", 1)
                        propertyIsShowRecordStart = property.isShow("record", 1);
                        // read property.isShow("record", 2)
                        propertyIsShowRecordStop = property.isShow("record", 2);
                    }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Each isShow result is passed unchanged to setVisibility, so the State must return
            // View visibility values for record 1 and 2.
            this.mboundView1.setVisibility(propertyIsShowRecordStart);
            this.mboundView2.setVisibility(propertyIsShowRecordStop);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): property
        flag 1 (0x2L): null
    flag mapping end*/
}
