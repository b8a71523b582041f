/*
 * Binds one value on the album screen from its State: the visibility of the HorizontalScrollView
 * in slot 1, taken from State.isShow("mode", "ALL"). setProperty sets bit 0x1 and requests a
 * rebind. executeBindings reads and clears the mask under lock, then updates that view when bit
 * 0x1 or 0x2 was set. The constructor starts the mask at 0x2, so the view is updated once before
 * any State arrives.
 */
package com.ralnobex.meishe.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.meishe.R;

public class ActivityModuleAlbumBindingImpl extends ActivityModuleAlbumBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray  sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // These ids fill slots 2 to 10. Slots 0 and 1, the root LinearLayout and the scroll view,
        // are not listed and come from their binding tags.
        sViewsWithIds.put(R.id.backBn, 2);
        sViewsWithIds.put(R.id.menuLy, 3);
        sViewsWithIds.put(R.id.videoBn, 4);
        sViewsWithIds.put(R.id.galleryBn, 5);
        sViewsWithIds.put(R.id.container, 6);
        sViewsWithIds.put(R.id.folderListView, 7);
        sViewsWithIds.put(R.id.hintTx, 8);
        sViewsWithIds.put(R.id.nextBn, 9);
        sViewsWithIds.put(R.id.chooseLy, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.HorizontalScrollView mboundView1;

    public ActivityModuleAlbumBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: the two tagged views plus the nine mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityModuleAlbumBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observables are watched, so onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
            , (com.ralnobex.meishe.widget.TouchView) bindings[2]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.GridView) bindings[6]
            , (com.ralnobex.core.widget.BindListView) bindings[7]
            , (com.ralnobex.core.widget.IncludeView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.Button) bindings[9]
            , (com.ralnobex.core.widget.IncludeView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.HorizontalScrollView) bindings[1];
        // Clears the tags on both tagged views once they are held in fields.
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Runs last, so the rebind it requests finds every field assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone is enough for executeBindings, which tests against 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while any bit is set, from construction until a pass clears the mask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 1 is accepted, matching notifyPropertyChanged(1). Other ids return false.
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
        // The field is written before the flag is set under the lock, so the pass that sees 0x1
        // reads this value.
        this.mProperty = Property;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        // Schedules the pass that applies the new State to the scroll view.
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
            // Reads and clears the mask in one locked step, so changes made during this pass set
            // new bits for another pass.
            mDirtyFlags = 0;
        }
        com.ralnobex.core.state.State Property = mProperty;
        int propertyMisShowModeJava2lang2bStringALLJava2lang2bStringMboundView1VisibleMboundView1Gone = 0;

        // Worked example: if the mask is 0x2 and no State is set, the int stays 0. 0 is
        // View.VISIBLE, so the scroll view shows until a State is set.
        if ((dirtyFlags & 0x3L) != 0) {

                if (Property != null) {
                    // read property.isShow("mode", "ALL")
                    propertyMisShowModeJava2lang2bStringALLJava2lang2bStringMboundView1VisibleMboundView1Gone = Property.isShow("mode", "ALL");
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The isShow result is used directly as a visibility value.
            this.mboundView1.setVisibility(propertyMisShowModeJava2lang2bStringALLJava2lang2bStringMboundView1VisibleMboundView1Gone);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): property
        flag 1 (0x2L): null
    flag mapping end*/
}
