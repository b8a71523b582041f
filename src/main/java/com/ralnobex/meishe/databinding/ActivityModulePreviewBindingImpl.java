/*
 * Fills the preview layout's views from one State. On each rebind it reads "displayNameZhCn",
 * "description", "duration" and "clipCount" into four text views, and the "loading" entry into the
 * load bar's visibility. The same dirty-mask steps apply: setProperty and invalidateAll set bits
 * under a lock on this object and request a rebind. executeBindings then copies and clears the
 * mask and writes the views when bit 0 or bit 1 was set.
 */
package com.ralnobex.meishe.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.meishe.R;

public class ActivityModulePreviewBindingImpl extends ActivityModulePreviewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only videoView, backBn and useBn are found by id, in slots 6 to 8. Slots 0 to 5 are the
        // root, the four text views and the load bar, whose tags the constructor clears.
        sViewsWithIds.put(R.id.videoView, 6);
        sViewsWithIds.put(R.id.backBn, 7);
        sViewsWithIds.put(R.id.useBn, 8);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;

    public ActivityModulePreviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the highest slot (8) plus one and must track the id map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityModulePreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.ralnobex.meishe.widget.TouchView) bindings[7]
            , (androidx.core.widget.ContentLoadingProgressBar) bindings[5]
            , (android.widget.Button) bindings[8]
            , (android.widget.VideoView) bindings[6]
            );
        // The load bar sits in slot 5, one of the unmapped slots, so its tag is cleared along with
        // those of the root and the text views.
        this.loadBar.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Called after all fields are set, because the rebind it schedules reads loadBar and the
        // four text views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Leaves only bit 1 set, which falls inside the 0x3 mask that executeBindings
                // checks.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true until executeBindings has cleared the mask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 1 is accepted, and a non-State object throws ClassCastException on the cast.
        // Other ids return false.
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
        // Null is allowed; executeBindings then uses its defaults for every view.
        this.mProperty = Property;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of bindable property 1 are told before the view update is scheduled.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so edits inside the same State need another setProperty or
        // invalidateAll to show.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock lets a concurrent setProperty set a new bit for
            // a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With no State set, the load bar gets visibility 0 (View.VISIBLE) and all four texts
        // become null. After construction the mask is 0x2, and 0x2 & 0x3 is nonzero, so this
        // default pass does run.
        int LoadBarVisibleBooleantrueint0Gone = 0;
        java.lang.Object clipCountPropertyGet = null;
        com.ralnobex.core.state.State Property = mProperty;
        java.lang.Object duration_Property_get = null;
        java.lang.Object displayNameZhCn_Property_get = null;
        java.lang.Object descriptionPropertyGet = null;

        if ((dirtyFlags & 0x3L) != 0) {


                if (Property != null) {
                    // read Property.get("description")
                    descriptionPropertyGet = Property.get("description");
                    // read Property.isShow("loading", true)
                    LoadBarVisibleBooleantrueint0Gone = Property.isShow("loading", true);
                    // read Property.get("clipCount")
                    clipCountPropertyGet = Property.get("clipCount");
                    // read Property.get("displayNameZhCn")
                    displayNameZhCn_Property_get = Property.get("displayNameZhCn");
                    // read Property.get("duration")
                    duration_Property_get = Property.get("duration");
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.loadBar.setVisibility(LoadBarVisibleBooleantrueint0Gone);
            // Each of the four entries must hold a CharSequence or null, or the cast throws
            // ClassCastException.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, (java.lang.CharSequence)displayNameZhCn_Property_get);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, (java.lang.CharSequence)descriptionPropertyGet);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, (java.lang.CharSequence)duration_Property_get);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, (java.lang.CharSequence)clipCountPropertyGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Property
        flag 1 (0x2L): null
    flag mapping end*/
}
