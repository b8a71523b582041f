/*
 * Connects the activity_crop_video views and keeps rotateTx showing the State's "degree" value.
 * setProperty or invalidateAll sets a dirty bit under a lock and requests a rebind;
 * executeBindings later takes the bits, reads "degree" once and writes it to the label. All other
 * views are only looked up here and left for screen code to drive.
 */
package com.ralnobex.meishe.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.meishe.R;

public class ActivityCropVideoBindingImpl extends ActivityCropVideoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eleven ids fill slots 2 to 12; slot 0 is the root LinearLayout and slot 1 is rotateTx,
        // the only view written to by the bindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.window, 2);
        sViewsWithIds.put(R.id.cropView, 3);
        sViewsWithIds.put(R.id.titleView, 4);
        sViewsWithIds.put(R.id.scaleScroll, 5);
        sViewsWithIds.put(R.id.pLayout, 6);
        sViewsWithIds.put(R.id.p_source, 7);
        sViewsWithIds.put(R.id.p_16_9, 8);
        sViewsWithIds.put(R.id.p_4_3, 9);
        sViewsWithIds.put(R.id.p_1_1, 10);
        sViewsWithIds.put(R.id.p_9_16, 11);
        sViewsWithIds.put(R.id.p_3_4, 12);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityCropVideoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the array length, one slot for each index 0 to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityCropVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Ids with underscores feed fields without them, for example R.id.p_16_9 fills slot 8,
        // which goes to p169, and R.id.p_1_1 fills slot 10 for p11.
        super(bindingComponent, root, 0
            , (com.ralnobex.meishe.activity.crop.CropView) bindings[3]
            , (com.ralnobex.core.widget.IncludeView) bindings[10]
            , (com.ralnobex.core.widget.IncludeView) bindings[8]
            , (com.ralnobex.core.widget.IncludeView) bindings[12]
            , (com.ralnobex.core.widget.IncludeView) bindings[9]
            , (com.ralnobex.core.widget.IncludeView) bindings[11]
            , (android.widget.LinearLayout) bindings[6]
            , (com.ralnobex.core.widget.IncludeView) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (com.ralnobex.meishe.widget.ScaleScrollView) bindings[5]
            , (com.ralnobex.meishe.component.DialogTitle) bindings[4]
            , (com.meicam.sdk.NvsLiveWindowExt) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // rotateTx was found by its layout tag like the root, so that tag is cleared too.
        this.rotateTx.setTag(null);
        setRootTag(root);
        // Runs an initial pass that writes null to rotateTx while no State is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replacing the flags with 0x2 is enough to force a full pass, since
                // executeBindings only checks whether any bit in 0x3 is set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 1 is known; other ids return false and leave the binding unchanged.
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
        // Stored before the bit is set, so the pass that follows sees the new State; null is
        // allowed.
        this.mProperty = Property;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Reports field id 1 as changed to listeners on this binding.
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
            // Zeroing in the same locked step means a setProperty during the update marks a new
            // bit for another pass instead of being lost.
            mDirtyFlags = 0;
        }
        com.ralnobex.core.state.State property = mProperty;
        if ((dirtyFlags & 0x3L) != 0) {
            // read property.get("degree")
            java.lang.Object propertyGetDegree = null;

            // A null State leaves propertyGetDegree null, so rotateTx shows no text.
            if (property != null) {
                // read property.get("degree")
                propertyGetDegree = property.get("degree");
            }
            if ((dirtyFlags & 0x3L) != 0) {

                // The value under "degree" must be a CharSequence or null; an Integer such as 90
                // would make this cast throw ClassCastException.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rotateTx, (java.lang.CharSequence) propertyGetDegree);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): property
        flag 1 (0x2L): null
    flag mapping end*/
}
