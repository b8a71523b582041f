/*
 * Concrete binding for dialog_anim that shows or hides one row and fills a duration label from the
 * bound State. setProperty stores the State, sets flag 0x1, notifies listeners of property id 1
 * and requests a rebind. The library later runs executeBindings, which snapshots and clears the
 * flags under the lock, reads the State and writes the two views. The constructor's invalidateAll
 * sets flag 0x2, so the first pass runs even if no State was ever set. The root and the two
 * written views have no ids and are reached only through bindings slots 0 to 2.
 */
package com.ralnobex.meishe.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class DialogAnimBindingImpl extends DialogAnimBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 3 to 6 hold the views with ids; slots 0 to 2 are the root and two views found
        // without ids, giving an array of 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.ralnobex.meishe.R.id.layout, 3);
        sViewsWithIds.put(com.ralnobex.meishe.R.id.titleView, 4);
        sViewsWithIds.put(com.ralnobex.meishe.R.id.girdView, 5);
        sViewsWithIds.put(com.ralnobex.meishe.R.id.timeBar, 6);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * Row whose visibility follows the State's isShow("showSeekBar", true) result.
     */
    @NonNull
    private final LinearLayout mboundView1;
    /**
     * Label that receives the State's "duration" string.
     */
    @NonNull
    private final TextView mboundView2;

    public DialogAnimBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DialogAnimBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order: slot 5 is the grid, 3 the layout, 6 the
        // seek bar and 4 the title.
        super(bindingComponent, root, 0
            , (com.ralnobex.core.widget.BindGirdView) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.SeekBar) bindings[6]
            , (com.ralnobex.meishe.component.DialogTitle) bindings[4]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Each tag is cleared once mapBindings has used it to find the view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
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
        if (1 == variableId) {
            setProperty((com.ralnobex.core.state.State) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setProperty(@Nullable com.ralnobex.core.state.State Property) {
        this.mProperty = Property;
        synchronized(this) {
            // ORs in bit 0x1, so a pending invalidate-all bit 0x2 is kept.
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding learn that property id 1 changed before the rebind is queued.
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
            // Snapshot and reset happen in one locked step, so a setProperty that arrives during
            // the pass sets fresh flags for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults used when the State is null: visibility 0 is View.VISIBLE, and a null text
        // leaves the label empty.
        int propertyShowSeekBarInt0IsShowPropertyGetVBooleanTrueInt0 = 0;
        java.lang.String propertyGetDurationString = null;
        com.ralnobex.core.state.State property = mProperty;

        // Mask 0x3 covers both the State bit and the invalidate-all bit. Example: the first pass
        // after construction has flags 0x2, and 0x2 & 0x3 is 2, which is not zero, so the State is
        // read if present.
        if ((dirtyFlags & 0x3L) != 0) {



                if (property != null) {
                    // read property.isShow("showSeekBar", true)
                    propertyShowSeekBarInt0IsShowPropertyGetVBooleanTrueInt0 = property.isShow("showSeekBar", true);
                    // read property.getString("duration")
                    propertyGetDurationString = property.getString("duration");
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The int from isShow goes straight to setVisibility.
            this.mboundView1.setVisibility(propertyShowSeekBarInt0IsShowPropertyGetVBooleanTrueInt0);
            // TextViewBindingAdapter.setText skips the update when the new text equals what the
            // label already shows.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, propertyGetDurationString);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): property
        flag 1 (0x2L): null
    flag mapping end*/
}
