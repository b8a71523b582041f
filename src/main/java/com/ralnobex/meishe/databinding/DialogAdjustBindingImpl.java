/*
 * Concrete binding for dialog_adjust that finds the root and the four views with ids through
 * mapBindings and hands them to the parent constructor. Pending work is tracked in the mDirtyFlags
 * word. The constructor calls invalidateAll, so a first binding pass is scheduled. setProperty
 * here only stores the State, and executeBindings writes nothing to the views; it only clears the
 * flags.
 */
package com.ralnobex.meishe.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class DialogAdjustBindingImpl extends DialogAdjustBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to its slot in the bindings array; slot 0 is the root LinearLayout, which
        // is why the array size passed below is 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.ralnobex.meishe.R.id.titleView, 1);
        sViewsWithIds.put(com.ralnobex.meishe.R.id.galleryView, 2);
        sViewsWithIds.put(com.ralnobex.meishe.R.id.scaleScroll, 3);
        sViewsWithIds.put(com.ralnobex.meishe.R.id.resetBn, 4);
    }

    public DialogAdjustBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DialogAdjustBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order: slot 2 is the gallery, 0
        // the layout, 4 the button, 3 the scroll view and 1 the title. A local field count of 0
        // means no observable fields are watched.
        super(bindingComponent, root, 0
            , (android.widget.Gallery) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.Button) bindings[4]
            , (com.ralnobex.meishe.widget.ScaleScrollView) bindings[3]
            , (com.ralnobex.meishe.component.DialogTitle) bindings[1]
            );
        // Removes the root's tag now that mapBindings has used it and the view is held in a field.
        this.layout.setTag(null);
        // Records this binding on the root view so the library can find it from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit from the flag map; the assignment replaces any
                // earlier flags rather than ORing into them.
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
        // Only variable id 1 is recognised; any other id returns false and leaves mProperty
        // untouched.
        if (1 == variableId) {
            setProperty((com.ralnobex.core.state.State) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setProperty(@Nullable com.ralnobex.core.state.State Property) {
        // No dirty flag or rebind request follows, so a new State does not by itself schedule
        // executeBindings.
        this.mProperty = Property;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered (local field count 0).
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view in this layout receives a value here, so a pass only resets the flags, after
            // which hasPendingBindings returns false.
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
