/*
 * Binds one album list row to a State object: an image drawable becomes the icon's background, and
 * two text values fill the number and name text views under a LinearLayout root. Setting the state
 * or invalidating records bits in mDirtyFlags under the object's lock and asks for a rebind.
 * executeBindings later takes those bits, clears them under the same lock and, when either bit was
 * set, reads the three values and pushes them into the views.
 */
package com.ralnobex.meishe.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemAlbumListBindingImpl extends ItemAlbumListBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * mapBindings finds the row's views by their layout tags and puts them into four slots, 0 to
     * 3. No included layouts and no id lookups are involved. The resulting array goes to the
     * private constructor.
     */
    public ItemAlbumListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemAlbumListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is the icon, slot 3 the number text and slot 2 the name text, and the superclass
        // keeps them in public fields. The zero means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // The tags left in the layout are cleared so they are not read again as binding tags.
        // setRootTag ties this binding to the root, so a later bind of the same view finds it.
        this.iconIm.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.numberTx.setTag(null);
        this.textTx.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flags are replaced rather than ORed: 0x2 alone forces a full pass even before any
        // state is set.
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

    @SuppressWarnings("unchecked")
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 1 is accepted. Any other id leaves the binding unchanged and returns false.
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
            // The flag is set under the lock because executeBindings reads and clears the flags
            // under the same lock.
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
        java.lang.String propertyNumber = null;
        java.lang.Object propertyName = null;
        android.graphics.drawable.Drawable propertyImage = null;
        com.ralnobex.core.state.State property = mProperty;

        // Mask 0x3 covers both the state bit and the invalidate bit, so the first pass runs even
        // with no state. With property null, all three locals stay null, and the icon background
        // and both texts are set to null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (property != null) {
                    // read property.number
                    propertyNumber = property.getString("number");
                    // read property.image
                    propertyImage = property.getDrawable("image");
                    // read property.name
                    propertyName = property.get("name");
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.iconIm, propertyImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.numberTx, propertyNumber);
            // The value under "name" is only cast, not converted, so it must be a CharSequence or
            // null, or the cast throws.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textTx, (java.lang.CharSequence) propertyName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): property
        flag 1 (0x2L): null
    flag mapping end*/
}
