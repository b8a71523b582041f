/*
 * Wires the activity_crop_module views and keeps one TextView in step with the State's "times"
 * value. setProperty and invalidateAll record dirty bits under a lock and request a rebind;
 * executeBindings then takes those bits, reads "times" once and writes it into the label. The
 * exposed views are only looked up here, never written to.
 */
package com.ralnobex.meishe.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.meishe.R;

public class ActivityCropModuleBindingImpl extends ActivityCropModuleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.window, 2);
        sViewsWithIds.put(R.id.backBn, 3);
        sViewsWithIds.put(R.id.bottomLy, 4);
        sViewsWithIds.put(R.id.trackScroll, 5);
        sViewsWithIds.put(R.id.container, 6);
        sViewsWithIds.put(R.id.thumb, 7);
        sViewsWithIds.put(R.id.coverLy, 8);
        sViewsWithIds.put(R.id.progressThumb, 9);
        sViewsWithIds.put(R.id.playBn, 10);
        sViewsWithIds.put(R.id.addBn, 11);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public ActivityCropModuleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the array length, covering slots 0 through 11 as used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityCropModuleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 watched fields means nothing observable is registered, so onFieldChange has nothing to
        // react to.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[11]
            , (com.ralnobex.meishe.widget.TouchView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[8]
            , (com.ralnobex.meishe.widget.TouchView) bindings[10]
            , (android.view.View) bindings[9]
            , (com.meicam.sdk.NvsMultiThumbnailSequenceView) bindings[7]
            , (android.widget.HorizontalScrollView) bindings[5]
            , (com.meicam.sdk.NvsLiveWindowExt) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the layout tag used to find each of these views, leaving their tags null for app
        // code.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Schedules the first pass so the label gets written, with null text while no State is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 asks for a full refresh that is not tied to any one variable; it
                // replaces any pending bits rather than adding to them.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is pending, including the all-ones value the field starts with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the only variable of this layout; any other id returns false, telling the caller
        // the layout has no such variable.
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
        // Stored first, so the later rebind reads the new State; setting null clears the label on
        // the next pass.
        this.mProperty = Property;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Lets listeners on this binding learn that field id 1 changed.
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
            // Taking and zeroing the flags in one locked step means a change made during the view
            // update sets a new bit and is handled by another pass.
            mDirtyFlags = 0;
        }
        com.ralnobex.core.state.State property = mProperty;
        if ((dirtyFlags & 0x3L) != 0) {
            // read property.get("times")
            java.lang.Object propertyGetTimes = null;

            // With a null State, propertyGetTimes stays null and the label text is cleared.
            if (property != null) {
                // read property.get("times")
                propertyGetTimes = property.get("times");
            }
            if ((dirtyFlags & 0x3L) != 0) {

                // The value under "times" must be a CharSequence or null; an Integer, for example,
                // would make this cast throw ClassCastException.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, (java.lang.CharSequence) propertyGetTimes);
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
