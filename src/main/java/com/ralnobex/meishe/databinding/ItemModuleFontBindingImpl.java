/*
 * Binds one State variable to the font item layout, with the same dirty-bit scheme as the other
 * item bindings: 0x1 from setProperty, 0x2 from invalidateAll, taken and cleared in
 * executeBindings. Each pass reads "text" and "selected" from the property and writes them to
 * textTx and the frame's visibility. All three views are found by their binding tags, so no id
 * table is needed.
 */
package com.ralnobex.meishe.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ralnobex.core.state.State;

/**
 * Writes the State key "text" into textTx and shows the selection frame while "selected" is true.
 * Both views are private here.
 */
public class ItemModuleFontBindingImpl extends ItemModuleFontBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // All three slots come from tags: the root (0), textTx (1) and the frame (2).
        sViewsWithIds = null;
    }
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final TextView textTx;
    @NonNull
    private final View selectedView;

    public ItemModuleFontBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemModuleFontBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[0]
            );
        this.layout.setTag(null);
        this.textTx = (TextView) bindings[1];
        this.textTx.setTag(null);
        this.selectedView = (View) bindings[2];
        // Each tag is cleared once read, and the root is then tagged with this binding.
        this.selectedView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits rather than adding to them.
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
        // Only variable id 1 is accepted; others return false.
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
            mDirtyFlags = 0;
        }
        // The "text" value is kept as an Object and cast to CharSequence below, so it must be a
        // CharSequence or null.
        Object propertyText = null;
        // With a null property this stays 0, which is View.VISIBLE, so the frame is shown.
        int propertySelected = 0;
        State property = mProperty;

        // Example: after construction the flags are 0x2; a setProperty call adds 0x1 for 0x3; both
        // cases pass this 0x3 mask and update both views.
        if ((dirtyFlags & 0x3L) != 0) {

                if (property != null) {
                    // read property.get("text")
                    propertyText = property.get("text");
                    // read property.isShow("selected", true)
                    propertySelected = property.isShow("selected", true);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.textTx, (CharSequence) propertyText);
            // isShow's int result goes straight to setVisibility.
            this.selectedView.setVisibility(propertySelected);
        }
    }
}
