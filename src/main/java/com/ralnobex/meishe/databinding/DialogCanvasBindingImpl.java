/*
 * Concrete binding for dialog_canvas that sets the visibility of three panels from the State's
 * "current" value. mapBindings fills a 20-slot array: slots 4 to 19 come from the id table, slot 0
 * is the root layout, and slots 1 to 3 are the two FrameLayouts and the LinearLayout whose
 * visibility is bound. setProperty stores the State, sets dirty bit 0x1, notifies property id 1
 * and requests a rebind. executeBindings then asks the State once per panel, with 0, 1 and 2, and
 * applies each answer as that panel's visibility. The constructor calls invalidateAll, so a pass
 * runs even before any State arrives.
 */
package com.ralnobex.meishe.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class DialogCanvasBindingImpl extends DialogCanvasBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers start at 4 because slots 0 to 3 hold the root and the three panels found
        // without ids.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.ralnobex.meishe.R.id.titleView, 4);
        sViewsWithIds.put(com.ralnobex.meishe.R.id.pLayout, 5);
        sViewsWithIds.put(com.ralnobex.meishe.R.id.p_source, 6);
        sViewsWithIds.put(com.ralnobex.meishe.R.id.p_16_9, 7);
        sViewsWithIds.put(com.ralnobex.meishe.R.id.p_4_3, 8);
        sViewsWithIds.put(com.ralnobex.meishe.R.id.p_2_1, 9);
        sViewsWithIds.put(com.ralnobex.meishe.R.id.p_1_1, 10);
        sViewsWithIds.put(com.ralnobex.meishe.R.id.p_9_16, 11);
        sViewsWithIds.put(com.ralnobex.meishe.R.id.p_3_4, 12);
        sViewsWithIds.put(com.ralnobex.meishe.R.id.p_1_2, 13);
        sViewsWithIds.put(com.ralnobex.meishe.R.id.sLayout, 14);
        sViewsWithIds.put(com.ralnobex.meishe.R.id.wrapBn, 15);
        sViewsWithIds.put(com.ralnobex.meishe.R.id.fillBn, 16);
        sViewsWithIds.put(com.ralnobex.meishe.R.id.useAllBn, 17);
        sViewsWithIds.put(com.ralnobex.meishe.R.id.colorContainer, 18);
        sViewsWithIds.put(com.ralnobex.meishe.R.id.bgContainer, 19);
    }
    // views
    @NonNull
    private final FrameLayout mboundView1;
    /**
     * Visibility follows isShow("current", 1).
     */
    @NonNull
    private final FrameLayout mboundView2;
    /**
     * Visibility follows isShow("current", 2).
     */
    @NonNull
    private final LinearLayout mboundView3;

    public DialogCanvasBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 slots, indices 0 to 19, cover the highest slot in the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private DialogCanvasBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the parent's parameter order, not slot order. For example, slot 10 goes to
        // p11 and slot 7 to p169, because the id table maps p_1_1 to 10 and p_16_9 to 7. Swapping
        // two IncludeView slots here would still compile.
        super(bindingComponent, root, 0
            , (com.ralnobex.core.widget.BindGirdView) bindings[19]
            , (android.widget.LinearLayout) bindings[18]
            , (com.ralnobex.core.widget.IncludeView) bindings[16]
            , (android.widget.LinearLayout) bindings[0]
            , (com.ralnobex.core.widget.IncludeView) bindings[10]
            , (com.ralnobex.core.widget.IncludeView) bindings[13]
            , (com.ralnobex.core.widget.IncludeView) bindings[7]
            , (com.ralnobex.core.widget.IncludeView) bindings[9]
            , (com.ralnobex.core.widget.IncludeView) bindings[12]
            , (com.ralnobex.core.widget.IncludeView) bindings[8]
            , (com.ralnobex.core.widget.IncludeView) bindings[11]
            , (android.widget.LinearLayout) bindings[5]
            , (com.ralnobex.core.widget.IncludeView) bindings[6]
            , (android.widget.LinearLayout) bindings[14]
            , (com.ralnobex.meishe.component.DialogTitle) bindings[4]
            , (android.widget.Button) bindings[17]
            , (com.ralnobex.core.widget.IncludeView) bindings[15]
            );
        // Tags on the root and the three panels are cleared once mapBindings has found them.
        this.layout.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 and requests the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with 0x2 rather than ORing into them.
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
        // Only id 1, the same id setProperty notifies, is accepted; other ids return false.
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
            // The OR keeps an already pending 0x2 bit.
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
            // Reading and clearing under one lock keeps any flag set during this pass for the
            // following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // All three default to 0, which is View.VISIBLE, so with a null State every panel is
        // shown.
        int propertyCurrentInt1IsShowPropertyGetVIntInt0Int0Int0 = 0;
        int propertyCurrentInt1IsShowPropertyGetVIntInt1Int0Int0 = 0;
        com.ralnobex.core.state.State property = mProperty;
        int propertyCurrentInt1IsShowPropertyGetVIntInt2Int0Int0 = 0;

        // Runs when bit 0x1 (State set) or 0x2 (invalidate all) is present. Example: after
        // setProperty with no other pending work, flags are 0x1, and 0x1 & 0x3 is 1, so the three
        // isShow calls run.
        if ((dirtyFlags & 0x3L) != 0) {



                if (property != null) {
                    // read property.isShow("current", 1)
                    propertyCurrentInt1IsShowPropertyGetVIntInt1Int0Int0 = property.isShow("current", 1);
                    // read property.isShow("current", 2)
                    propertyCurrentInt1IsShowPropertyGetVIntInt2Int0Int0 = property.isShow("current", 2);
                    // read property.isShow("current", 0)
                    propertyCurrentInt1IsShowPropertyGetVIntInt0Int0Int0 = property.isShow("current", 0);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // mboundView1 takes the answer for 0, mboundView2 for 1 and mboundView3 for 2, so each
            // view's suffix is one more than the value it is asked about.
            this.mboundView1.setVisibility(propertyCurrentInt1IsShowPropertyGetVIntInt0Int0Int0);
            this.mboundView2.setVisibility(propertyCurrentInt1IsShowPropertyGetVIntInt1Int0Int0);
            this.mboundView3.setVisibility(propertyCurrentInt1IsShowPropertyGetVIntInt2Int0Int0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): property
        flag 1 (0x2L): null
    flag mapping end*/
}
