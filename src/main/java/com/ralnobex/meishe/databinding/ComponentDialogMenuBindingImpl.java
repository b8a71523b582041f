/*
 * Renders one menu entry from a State: a text label whose text and color follow the State, and a
 * second view that is shown according to the selected key. The constructor maps three slots,
 * clears their tags and calls invalidateAll. setProperty stores the State, sets dirty bit 0x1,
 * notifies and requests a rebind. executeBindings takes a snapshot of the flags under the lock,
 * reads text, color and visibility from the State, and writes them to the views. mDirtyFlags is
 * shared between these methods and guarded by synchronizing on this.
 */
package com.ralnobex.meishe.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ComponentDialogMenuBindingImpl extends ComponentDialogMenuBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No id map is needed: the root and both children have expressions and are found by their
        // tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.view.View mboundView2;

    public ComponentDialogMenuBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root layout at 0, the label at 1 and the second view at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ComponentDialogMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[0]
            );
        // These tags only marked the views for lookup. Clearing them frees each view's tag.
        this.layout.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The full-invalidate bit 0x2 is distinct from setProperty's 0x1, and both pass
                // the 0x3 mask.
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
        // The field is written before the bit and the rebind request, so the next pass reads this
        // State.
        this.mProperty = Property;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Fires the change for property id 1 before the views rebind.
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
            dirtyFlags = mDirtyFlags;
            // The snapshot and the clear happen under one lock, so a setProperty during the pass
            // sets a new bit and triggers another pass.
            mDirtyFlags = 0;
        }
        java.lang.Object propertyText = null;
        int propertyIsShowSelectedTrueInteger = 0;
        com.ralnobex.core.state.State property = mProperty;
        android.content.res.ColorStateList propertyConditionColorSelectedTrue = null;

        // Either bit 0x1 or 0x2 selects a full read. For example 0x1 & 0x3 = 0x1, which is
        // nonzero.
        if ((dirtyFlags & 0x3L) != 0) {

                // When the State is null, propertyText stays null and the visibility stays 0
                // (View.VISIBLE).
                if (property != null) {
                    // read property.text
                    propertyText = property.get("text");
                    // read property.conditionColor(String, boolean, String, String) {"selected",true,"#ffffff","#9FA1B3"}
                    propertyConditionColorSelectedTrue = property.conditionColor("selected", true, "#ffffff", "#9FA1B3");
                    // read property.isShow(String, boolean) {"selected",true}
                    propertyIsShowSelectedTrueInteger = property.isShow("selected", true);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.mboundView1.setTextColor(propertyConditionColorSelectedTrue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, (java.lang.CharSequence)propertyText);
            // The int from isShow on the selected key is passed straight to setVisibility.
            this.mboundView2.setVisibility(propertyIsShowSelectedTrueInteger);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
