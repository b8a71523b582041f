/*
 * Binds an icon drawable, a text and a text colour read from a State onto an ImageView and a
 * TextView inside a FrameLayout. setProperty stores the State, sets dirty bit 0x1 and requests a
 * rebind, while invalidateAll sets bit 0x2 and requests one too. executeBindings then takes and
 * clears the dirty mask under the object lock and, when either bit is set, reads the three State
 * entries and pushes them to the views. The dirty mask is the state shared between the setters and
 * the rebinding pass, and every read or write of it is done inside synchronized(this).
 */
package com.ralnobex.meishe.databinding;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.ralnobex.core.state.State;

public class WidgetClipperMenuBindingImpl extends WidgetClipperMenuBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Both tables are null because none of this layout's views need ids and it includes no
        // other layouts.
        sViewsWithIds = null;
    }
    @NonNull
    private final ImageView iconView;
    @NonNull
    private final TextView textView;

    public WidgetClipperMenuBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills a three-slot array, which the private constructor reads
        // as the frame, the icon and the text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private WidgetClipperMenuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[0]
            );
        // Clearing the tags removes the markers mapBindings used to locate these views.
        this.layout.setTag(null);
        this.iconView = (ImageView) bindings[1];
        this.iconView.setTag(null);
        this.textView = (TextView) bindings[2];
        this.textView.setTag(null);
        // Links root to this binding so a later lookup on the same view finds this instance.
        setRootTag(root);
        // Runs last, after every view field is assigned, so the first pass refreshes all views
        // even before any State is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than ORing replaces the initial all-ones mask with just the 0x2
                // bit, which still passes both 0x3 tests in executeBindings.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the only variable accepted here; any other id returns false and leaves the
        // binding untouched.
        if (1 == variableId) {
            setProperty((State) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setProperty(@Nullable State Property) {
        this.mProperty = Property;
        synchronized(this) {
            // ORing keeps a pending 0x2 bit from invalidateAll, so both reasons for a rebind
            // survive until the next pass.
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding hear that the value with id 1 changed before the rebind is
        // queued.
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
            // Copying and zeroing in one locked step means a setProperty arriving during this pass
            // sets a fresh bit and requests another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        State property = mProperty;
        CharSequence propertyTextGetText = null;
        ColorStateList propertyTextColorGetTextColor = null;
        Drawable propertyIconGetDrawable = null;

        // 0x3 covers both bits, so a pass triggered only by invalidateAll (mask 0x2) or only by
        // setProperty (mask 0x1) both reread the State.
        if ((dirtyFlags & 0x3L) != 0) {



                if (property != null) {
                    // read property.icon as drawable
                    propertyIconGetDrawable = property.getDrawable("icon");
                    // read property.text
                    propertyTextGetText = (CharSequence) property.get("text");
                    // read property.textColor
                    propertyTextColorGetTextColor = (ColorStateList) property.get("textColor");
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The drawable is applied as the ImageView's background, not as its image source.
            ViewBindingAdapter.setBackground(this.iconView, propertyIconGetDrawable);
            TextViewBindingAdapter.setText(this.textView, propertyTextGetText);
            this.textView.setTextColor(propertyTextColorGetTextColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): property
        flag 1 (0x2L): null
    flag mapping end*/
}
