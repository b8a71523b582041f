/*
 * Keeps the launch screen in step with its State. setProperty sets a bit in the dirty-flag mask
 * and requests a rebind. executeBindings later reads the "changeLog" text and two isShow results
 * from the State and applies them to the cancel button, an inner LinearLayout and a TextView.
 * Callers and the binding pass share the mask under the object's lock. The constructor marks the
 * mask dirty, so the first pass runs even before any State is set.
 */
package com.ralnobex.meishe.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.meishe.R;

public class ActivityLaunchBindingImpl extends ActivityLaunchBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray  sViewsWithIds;
    static {
        // Maps layout ids to slots 4 to 8 of the bindings array. Slots 0 to 3 are not listed here;
        // they are the four views whose binding tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.confirmBn, 4);
        sViewsWithIds.put(R.id.agreeLy, 5);
        sViewsWithIds.put(R.id.agreeTx, 6);
        sViewsWithIds.put(R.id.agreeCancelBn, 7);
        sViewsWithIds.put(R.id.agreeConfirmBn, 8);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public ActivityLaunchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 9 covers slots 0 to 3 plus the five mapped ids at 4 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityLaunchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable objects are tracked. That is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[4]
            );
        // Clears the tags on the tagged views once they sit in the array.
        this.cancelBn.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        // Tags the root with this binding.
        setRootTag(root);
        // This must come after every field is assigned, because the rebind it requests reads those
        // fields.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2. executeBindings tests against 0x3, so this refreshes all
                // three bound views just as a State change would.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The mask starts as all ones and the constructor sets it to 0x2, so this stays true
            // until a binding pass clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the only variable id handled, and it matches the id passed to
        // notifyPropertyChanged. Any other id stores nothing and returns false.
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
        // The field is written before the flag is set under the lock, so a pass that sees bit 0x1
        // also sees this value.
        this.mProperty = Property;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners for id 1 are told before the view update is scheduled.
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
            // Reads and clears the mask in one locked step. A setProperty call during this pass
            // then sets a fresh bit, which leads to another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Object propertyMgetString = null;
        com.ralnobex.core.state.State Property = mProperty;
        int propertyMisShowForceFalseJava2lang2bBooleanMisShowShowUpdateTrueJava2lang2bBooleanCancelBnGoneCancelBnVisible = 0;
        int propertyMisShowShowUpdateTrueJava2lang2bBooleanMboundView1GoneMboundView1Visible = 0;

        // Worked example: after construction the mask is 0x2, and setProperty makes it 0x3. In
        // both cases the mask & 0x3 is non-zero, so the State is read. With a null State the two
        // ints stay 0 and the text stays null.
        if ((dirtyFlags & 0x3L) != 0) {

                if (Property != null) {
                    // read property.get("changeLog")
                    propertyMgetString = Property.get("changeLog");


                    // read property.isShow("force", false)
                    propertyMisShowForceFalseJava2lang2bBooleanMisShowShowUpdateTrueJava2lang2bBooleanCancelBnGoneCancelBnVisible = Property.isShow("force", false);
                    // read property.isShow("showUpdate", true)
                    propertyMisShowShowUpdateTrueJava2lang2bBooleanMboundView1GoneMboundView1Visible = Property.isShow("showUpdate", true);
                }
        }
        // The isShow results go straight to setVisibility, so they must be View visibility values.
        // With a null State both views get 0, which is View.VISIBLE.
        if ((dirtyFlags & 0x3L) != 0) {

            this.cancelBn.setVisibility(propertyMisShowForceFalseJava2lang2bBooleanMisShowShowUpdateTrueJava2lang2bBooleanCancelBnGoneCancelBnVisible);
            this.mboundView1.setVisibility(propertyMisShowShowUpdateTrueJava2lang2bBooleanMboundView1GoneMboundView1Visible);
            // The "changeLog" value is cast to CharSequence, so any other non-null type throws
            // ClassCastException here.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, (java.lang.CharSequence)propertyMgetString);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): property
        flag 1 (0x2L): null
    flag mapping end*/
}
