/*
 * Keeps the music speed dialog in step with a State object. Two TextViews show the values stored
 * under speed and times, and the first one's visibility comes from the State's answer for
 * scrolling. setProperty stores the State, sets dirty bit 0x1, notifies observers of variable 1
 * and requests a rebind. executeBindings later takes and clears the bits under the lock and copies
 * the values into the views. The root layout, ScaleScrollView and DialogTitle are only handed to
 * the parent class.
 */
package com.ralnobex.meishe.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ralnobex.meishe.R;

public class DialogMusicSpeedBindingImpl extends DialogMusicSpeedBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // titleView goes to slot 3 and scaleScroll to slot 4 of the five-slot array. Slots 0 to 2
        // are the root and the two TextViews that carry bound values, which mapBindings finds by
        // their binding tags rather than through this map.
        sViewsWithIds.put(R.id.titleView, 3);
        sViewsWithIds.put(R.id.scaleScroll, 4);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public DialogMusicSpeedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DialogMusicSpeedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            ,(android.widget.LinearLayout) bindings[0]
            ,(com.ralnobex.meishe.widget.ScaleScrollView) bindings[4]
            ,(com.ralnobex.meishe.component.DialogTitle) bindings[3]
            );
        // Each tagged view has its tag cleared once it is stored in a field.
        this.layout.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 and schedules the first pass, which fills both TextViews.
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

    @Override
    public void setProperty(@Nullable com.ralnobex.core.state.State Property) {
        // Bit 0x1 records the new property, and notifyPropertyChanged(1) informs observers of this
        // binding. requestRebind schedules executeBindings rather than updating the views
        // immediately.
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
            // Copying and resetting inside the lock means a setProperty that lands during the pass
            // sets the bits again and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Object propertyGetSpeed = null;
        java.lang.Object propertyGetTimes = null;
        int propertyIsShowScrolling = 0;
        // Reads the field once, so the whole pass works with the same State even if setProperty
        // runs meanwhile.
        com.ralnobex.core.state.State property = mProperty;

        // Mask 0x3 covers both the property bit and the invalidateAll bit. For example, right
        // after construction the flags are 0x2, and 0x2 & 0x3 is 2, so the values are read.
        if ((dirtyFlags & 0x3L) != 0) {

                    // With a null State the defaults stay: null text in both TextViews and
                    // visibility 0, which is View.VISIBLE.
                    if (property != null) {
                        // read property.get("speed")
                        propertyGetSpeed = property.get("speed");
                        // read property.isShow("scrolling", true)
                        propertyIsShowScrolling = property.isShow("scrolling", true);
                        // read property.get("times")
                        propertyGetTimes = property.get("times");
                    }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The values under speed and times must be CharSequence or null, or the cast throws
            // ClassCastException. The int from isShow goes straight to setVisibility as a View
            // visibility value.
            TextViewBindingAdapter.setText(this.mboundView1, (CharSequence) propertyGetSpeed);
            this.mboundView1.setVisibility(propertyIsShowScrolling);
            TextViewBindingAdapter.setText(this.mboundView2, (CharSequence) propertyGetTimes);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): property
        flag 1 (0x2L): null
    flag mapping end*/
}
