/*
 * Captures the music list layout's views into the base class fields and keeps the sort view's
 * visibility in step with the "showSort" entry of a State. setProperty and invalidateAll set bits
 * in a dirty mask under a lock on this object and request a rebind. executeBindings copies and
 * clears the mask, then writes the sort view when bit 0 or bit 1 was set.
 */
package com.ralnobex.meishe.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.meishe.R;

public class ActivityMusicListBindingImpl extends ActivityMusicListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 2 to 7 are found by id. Slot 0 (the root) and slot 1 (sortView) have no entry and
        // get their tags cleared in the constructor.
        sViewsWithIds.put(R.id.titleView, 2);
        sViewsWithIds.put(R.id.backBn, 3);
        sViewsWithIds.put(R.id.titleTx, 4);
        sViewsWithIds.put(R.id.refreshLy, 5);
        sViewsWithIds.put(R.id.scrollView, 6);
        sViewsWithIds.put(R.id.contentRv, 7);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityMusicListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the highest slot (7) plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityMusicListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.ralnobex.meishe.widget.TouchView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[5]
            , (androidx.core.widget.NestedScrollView) bindings[6]
            , (com.ralnobex.meishe.widget.SortScrollView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.FrameLayout) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // sortView is unmapped slot 1, so its tag is cleared like the root's.
        this.sortView.setTag(null);
        setRootTag(root);
        // This comes after all fields are assigned, because the scheduled pass reads sortView.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Leaves only bit 1 set, inside the 0x3 mask that executeBindings checks.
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
        // Id 1 is the only one handled, and a non-State object throws ClassCastException. Other
        // ids return false.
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
        // Assigned before the dirty bit so the next pass reads it. Null makes that pass use the
        // default visibility.
        this.mProperty = Property;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of bindable property 1 hear of the change before the view update is scheduled.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields inside the State are observed, so edits to the same State need setProperty or
        // invalidateAll to show.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing in one locked step lets a setProperty that arrives during the
            // pass get its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralnobex.core.state.State Property = mProperty;
        // Example: after construction the mask is 0x2, and 0x2 & 0x3 = 2, so the pass runs. With
        // no State set, sortView gets this default 0 (View.VISIBLE).
        int PropertyShowInt1VisibileInt0Gone = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                if (Property != null) {
                    // read Property.isShow("showSort", 1)
                    PropertyShowInt1VisibileInt0Gone = Property.isShow("showSort", 1);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.sortView.setVisibility(PropertyShowInt1VisibileInt0Gone);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Property
        flag 1 (0x2L): null
    flag mapping end*/
}
