/*
 * Binds one State variable to the video item layout using the dirty-bit scheme of the other item
 * bindings: setProperty sets 0x1, invalidateAll sets 0x2, and executeBindings takes and clears
 * them, then sets the frame's visibility from the "selected" key. The constructor maps three
 * slots, gives galleryIm and the root to the base class, keeps the frame itself, and calls
 * invalidateAll so a first pass is scheduled.
 */
package com.ralnobex.meishe.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.core.state.State;
import com.ralnobex.meishe.R;

/**
 * Shows the selection frame while the State key "selected" is true. The frame is private here.
 */
public class ItemModuleVideoBindingImpl extends ItemModuleVideoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The root (0) and the frame (1) come from tags; galleryIm is found by id in slot 2.
        sViewsWithIds.put(R.id.galleryIm, 2);
    }
    /**
     * All bits set until the constructor's invalidateAll replaces them with 0x2.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final View selectedView;

    public ItemModuleVideoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemModuleVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (LinearLayout) bindings[0]
            );
        this.selectedView = (View) bindings[1];
        // Tags read by mapBindings are cleared, and setRootTag then tags the root with this
        // binding.
        this.selectedView.setTag(null);
        this.uLlContainer.setTag(null);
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setProperty((State) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProperty(@Nullable State Property) {
        this.mProperty = Property;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        // requestRebind schedules executeBindings rather than running it now, so several changes
        // share one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, since the local field count passed up is 0.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Left at 0, View.VISIBLE, when the property is null, so the frame shows.
        int propertySelected = 0;
        State property = mProperty;

        // Example: a binding built then given a property holds 0x3; one pass handles both bits and
        // leaves 0.
        if ((dirtyFlags & 0x3L) != 0) {

                if (property != null) {
                    // read property.isShow("selected", true)
                    propertySelected = property.isShow("selected", true);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.selectedView.setVisibility(propertySelected);
        }
    }
}
