/*
 * Concrete binding for widget_album_menu that copies an icon, a text and a text color from a State
 * object into its views. setProperty stores the State, sets dirty bit 0x1, sends property-change
 * notice 1 and requests a rebind. invalidateAll sets bit 0x2. executeBindings takes and clears the
 * bits under the instance lock, then reads the three values from the State and applies them. Four
 * views are mapped: the root FrameLayout, a TextView and the icon found by their binding tags, and
 * the LinearLayout found by id.
 */
package com.ralnobex.meishe.databinding;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.ralnobex.meishe.R;

public class WidgetAlbumMenuBindingImpl extends WidgetAlbumMenuBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the LinearLayout is located by id and gets slot 3. Slots 1 and 2 hold the TextView
        // and ImageView, which carry bound expressions, and slot 0 is the root, so mapBindings
        // uses 4 slots.
        sViewsWithIds.put(R.id.layout, 3);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public WidgetAlbumMenuBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private WidgetAlbumMenuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 matches the empty onFieldChange. Slot 2 becomes iconIm and slot
        // 3 becomes layout.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            );
        // Clears the tags of the views mapBindings found by tag, before setRootTag attaches this
        // binding to the root.
        this.iconIm.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // The all-ones initializer has run right after super returned, so this leaves the flags at
        // 0x2 and schedules the first pass, which applies the State values.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            // Accepts only variable id 1, the same id setProperty notifies. A non-null value of
            // another type throws ClassCastException, and other ids return false.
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
            // Bit 0x1 marks the property as changed. Because it is set under the lock that
            // executeBindings clears under, a change made during a pass is kept for the next one.
            mDirtyFlags |= 0x1L;
        }
        // Sends change id 1 to registered property listeners, then schedules a rebind so the views
        // pick up the new State.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags in one locked step. For example, after construction and
            // one setProperty the flags are 0x3, this pass sees 0x3, and later calls start from 0.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralnobex.core.state.State property = mProperty;
        Drawable propertyGetDrawableIcon = null;
        CharSequence propertyGetText = null;
        ColorStateList propertyGetTextColor = null;

        // Mask 0x3 covers both the property bit and the full-rebind bit, so either one triggers
        // reading the State.
        if ((dirtyFlags & 0x3L) != 0) {


                // With a null property, all three locals stay null. Otherwise "text" must hold a
                // CharSequence and "textColor" a ColorStateList, or the casts throw
                // ClassCastException.
                if (property != null) {
                    // read property.getDrawable("icon")
                    propertyGetDrawableIcon = property.getDrawable("icon");
                    // read property.get("text")
                    propertyGetText = (CharSequence) property.get("text");
                    // read property.get("textColor")
                    propertyGetTextColor = (ColorStateList) property.get("textColor");
                }
        }
        // Uses the same mask as the read step, so values are applied only in a pass where they
        // were read.
        if ((dirtyFlags & 0x3L) != 0) {

            // The icon drawable is set as the ImageView's background, not as its image, and the
            // text and color go to the TextView in slot 1.
            ViewBindingAdapter.setBackground(this.iconIm, propertyGetDrawableIcon);
            TextViewBindingAdapter.setText(this.mboundView1, propertyGetText);
            this.mboundView1.setTextColor(propertyGetTextColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): property
        flag 1 (0x2L): null
    flag mapping end*/
}
