/*
 * Binds one State object to this layout's views. The constructor pulls the views out of the
 * inflated layout by slot. On each rebind the code reads the "type", "times" and "maxTimes"
 * entries and writes them into two scroll views' visibility and two text views. A dirty mask,
 * guarded by a lock on this object, ties the calls together: setProperty and invalidateAll set
 * bits and ask for a rebind, and executeBindings takes and clears the mask, then writes the views
 * only if bit 0 or bit 1 was set.
 */
package com.ralnobex.meishe.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.meishe.R;

public class ActivityModuleBindingImpl extends ActivityModuleBinding  {

    /**
     * Null because no included layouts are merged into the bindings array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slots 0 to 4 have no
     * entry here; they are the root and the views whose tags the private constructor clears and
     * executeBindings writes.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.window, 5);
        sViewsWithIds.put(R.id.backBn, 6);
        sViewsWithIds.put(R.id.exportBn, 7);
        sViewsWithIds.put(R.id.playControllerLy, 8);
        sViewsWithIds.put(R.id.playBn, 9);
        sViewsWithIds.put(R.id.timeBar, 10);
        sViewsWithIds.put(R.id.menuLy, 11);
        sViewsWithIds.put(R.id.videoBn, 12);
        sViewsWithIds.put(R.id.fontBn, 13);
        sViewsWithIds.put(R.id.bottomLy, 14);
        sViewsWithIds.put(R.id.videoLy, 15);
        sViewsWithIds.put(R.id.fontLy, 16);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public ActivityModuleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the array length, the highest slot (16) plus one. Adding a view means changing
        // this count and the id map together.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityModuleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type the base class expects. If a view in the layout changes
        // class, construction fails here with ClassCastException.
        super(bindingComponent, root, 0
            , (com.ralnobex.meishe.widget.TouchView) bindings[6]
            , (android.widget.FrameLayout) bindings[14]
            , (android.widget.Button) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.HorizontalScrollView) bindings[4]
            , (android.widget.LinearLayout) bindings[11]
            , (com.ralnobex.meishe.widget.TouchView) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.SeekBar) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.HorizontalScrollView) bindings[3]
            , (com.meicam.sdk.NvsLiveWindowExt) bindings[5]
            );
        // The tags on the unmapped slots (0 to 4) are cleared once the views have been captured
        // into fields.
        this.fontScroll.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.videoScroll.setTag(null);
        // Links the root view to this binding so the library can find the binding from the view
        // later.
        setRootTag(root);
        // This comes last, after every field is assigned, because the scheduled executeBindings
        // reads those fields.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value so only bit 1 remains. Bit 1 lies inside
                // the 0x3 mask, so the next executeBindings writes every view.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings, and again after each
            // setProperty until the next pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the only variable handled, and the cast throws ClassCastException for an object
        // that is not a State. Any other id returns false and changes nothing.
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
        // The field is assigned before the dirty bit is set, so the rebind that follows reads the
        // new value. Null is accepted, and the views then get the defaults from executeBindings.
        this.mProperty = Property;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that bindable property 1 changed before the view update
        // is scheduled.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no field inside the State is observed. Changes made
        // inside the current State reach the views only through setProperty or invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is copied and cleared in one locked step. A setProperty that arrives while
            // the views are being written sets a fresh bit and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Object timesPropertyGet = null;
        // These defaults apply when Property is null: both visibilities stay 0 (View.VISIBLE) and
        // both texts become null. Example: right after construction the mask is 0x2, and 0x2 & 0x3
        // = 2 is nonzero, so the views are written with these defaults before any State is set.
        int MsVideoType0Showint2Visibileint1Gone = 0;
        int MsFontType1Showint2Visibileint1Gone = 0;
        java.lang.Object maxTimesPropertyGet = null;
        com.ralnobex.core.state.State Property = mProperty;

        if ((dirtyFlags & 0x3L) != 0) {


                if (Property != null) {
                    // read Property.isShow("type", 1)
                    MsFontType1Showint2Visibileint1Gone = Property.isShow("type", 1);
                    // read Property.get("times")
                    timesPropertyGet = Property.get("times");
                    // read Property.get("maxTimes")
                    maxTimesPropertyGet = Property.get("maxTimes");
                    // read Property.isShow("type", 0)
                    MsVideoType0Showint2Visibileint1Gone = Property.isShow("type", 0);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.fontScroll.setVisibility(MsFontType1Showint2Visibileint1Gone);
            // The values stored under "times" and "maxTimes" must be CharSequence or null; any
            // other type throws ClassCastException here.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, (java.lang.CharSequence)timesPropertyGet);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, (java.lang.CharSequence)maxTimesPropertyGet);
            this.videoScroll.setVisibility(MsVideoType0Showint2Visibileint1Gone);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Property
        flag 1 (0x2L): null
    flag mapping end*/
}
