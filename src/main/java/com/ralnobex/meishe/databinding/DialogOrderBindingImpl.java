/*
 * Ties the order dialog's loading bar to a State object. setProperty stores the State, marks bit
 * 0x1, notifies variable 1 and asks for a rebind. executeBindings then sets the bar's visibility
 * from the State's answer for loading. The RecyclerView, root layout and title are only handed to
 * the parent class.
 */
package com.ralnobex.meishe.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.meishe.R;

public class DialogOrderBindingImpl extends DialogOrderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // titleView fills slot 2 and container fills slot 3 of the four-slot array. Slot 0 is the
        // root layout and slot 1 is the loading bar; both carry bound values and are found by
        // their binding tags, not through this map.
        sViewsWithIds.put(R.id.titleView, 2);
        sViewsWithIds.put(R.id.container, 3);
    }

    public DialogOrderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DialogOrderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            ,(androidx.recyclerview.widget.RecyclerView) bindings[3]
            ,(android.widget.LinearLayout) bindings[0]
            ,(androidx.core.widget.ContentLoadingProgressBar) bindings[1]
            ,(com.ralnobex.meishe.component.DialogTitle) bindings[2]
            );
        // Both tagged views have their tags cleared after mapping.
        this.layout.setTag(null);
        this.loadBar.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 and requests the first pass, which applies the loading visibility.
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
        // Only id 1, the same id setProperty passes to notifyPropertyChanged, is accepted; any
        // other id returns false.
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
            // Taken under the lock so it cannot interleave with executeBindings reading and
            // clearing the flags.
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
            dirtyFlags = mDirtyFlags;
            // The bits are copied and zeroed together, so a setProperty arriving mid-pass
            // schedules a fresh pass.
            mDirtyFlags = 0;
        }
        int propertyIsShowLoading = 0;
        com.ralnobex.core.state.State property = mProperty;

            if ((dirtyFlags & 0x3L) != 0) {

                    // A null State leaves propertyIsShowLoading at 0, which is View.VISIBLE, so
                    // the bar shows whenever no State is set.
                    if (property != null) {
                        // read property.isShow("loading", true)
                        propertyIsShowLoading = property.isShow("loading", true);
                    }
            }
        if ((dirtyFlags & 0x3L) != 0) {
            // Runs whenever either bit is set, for example flags 0x1 after setProperty, since 0x1
            // & 0x3 is 1.
            this.loadBar.setVisibility(propertyIsShowLoading);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): property
        flag 1 (0x2L): null
    flag mapping end*/
}
