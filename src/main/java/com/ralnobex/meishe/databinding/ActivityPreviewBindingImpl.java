/*
 * Copies values from a State object into the activity_preview views: two time labels, three
 * containers whose visibility follows a type key, the play icon, and the seek bar's max and
 * progress. The constructor maps the hierarchy into a twelve-slot array, clears the marker tags
 * and calls invalidateAll. setProperty stores a new State, sets a dirty bit and requests a rebind.
 * executeBindings runs later, reads every key the layout needs from the State and writes the
 * results into the views. mDirtyFlags is guarded by synchronizing on this: setters OR bits into
 * it, and executeBindings takes a snapshot and clears it before it touches any view.
 */
package com.ralnobex.meishe.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.meishe.R;

public class ActivityPreviewBindingImpl extends ActivityPreviewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts. sViewsWithIds maps the views that have an id but no
        // expression to slots 8 to 11. Slots 0 to 7 hold the root, the containers and the views
        // with expressions, as the constructor's casts show.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.backBn, 8);
        sViewsWithIds.put(R.id.videoView, 9);
        sViewsWithIds.put(R.id.imageView, 10);
        sViewsWithIds.put(R.id.addBn, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView1;
    @NonNull
    private final android.widget.FrameLayout mboundView2;
    @NonNull
    private final android.widget.LinearLayout mboundView3;

    public ActivityPreviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the length of the bindings array, slots 0 through 11, and 11 is the highest slot
        // used (addBn).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityPreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local observable fields: nothing inside the State is observed, so only setProperty
        // and invalidateAll cause a rebind.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[11]
            , (com.ralnobex.meishe.widget.TouchView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[10]
            , (com.ralnobex.meishe.widget.TouchView) bindings[4]
            , (android.widget.SeekBar) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.VideoView) bindings[9]
            );
        // These tags were used only to find the views with expressions, so clearing them leaves
        // each view's tag free.
        this.currentTimeTx.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.playBn.setTag(null);
        this.progressBar.setTag(null);
        this.totalTimeTx.setTag(null);
        // Tags the root with this binding so that a later bind on the same view finds it.
        setRootTag(root);
        // Schedules the first full pass so the views show the initial values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, and it sets the full-invalidate bit 0x2.
                // setProperty sets the separate bit 0x1, and the 0x3 mask in executeBindings
                // accepts either bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means executeBindings has not yet applied a change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the only variable this binding accepts. Any other id leaves the binding
        // unchanged and returns false.
        if (1 == variableId) {
            setProperty((com.ralnobex.core.state.State) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setProperty(@Nullable com.ralnobex.core.state.State Property) {
        // The field is written before the dirty bit and the rebind request, so executeBindings
        // reads the new State whenever it runs.
        this.mProperty = Property;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies callbacks registered for property id 1, then asks for the views to be rebound.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there are no changes to map to dirty bits.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and the clear happen together under the lock. A setProperty that
            // arrives during binding sets a fresh bit and causes another pass, so its change is
            // not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These are the defaults used when property is null: null texts, visibility 0
        // (View.VISIBLE), max and progress 0, and a null icon.
        java.lang.Object propertyTotalTime = null;
        int propertyIsShowTypeOneInteger = 0;
        int propertyMax = 0;
        int propertyIsShowTypeZeroInteger = 0;
        com.ralnobex.core.state.State property = mProperty;
        java.lang.Object propertyCurrentTime = null;
        int propertyProgress = 0;
        android.graphics.drawable.Drawable propertyPlayIcon = null;

        // 0x3 covers the setProperty bit 0x1 and the invalidateAll bit 0x2. Right after
        // construction dirtyFlags is 0x2, and 0x2 & 0x3 = 0x2, so every value is read.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null State, every view receives the defaults above instead of causing a
                // NullPointerException.
                if (property != null) {
                    // read property.totalTime
                    propertyTotalTime = property.get("totalTime");
                    // read property.isShow(String, int) {"type",1}
                    propertyIsShowTypeOneInteger = property.isShow("type", 1);
                    // read property.getInt("max")
                    propertyMax = property.getInt("max");
                    // read property.isShow(String, int) {"type",0}
                    propertyIsShowTypeZeroInteger = property.isShow("type", 0);
                    // read property.currentTime
                    propertyCurrentTime = property.get("currentTime");
                    // read property.getInt("progress")
                    propertyProgress = property.getInt("progress");
                    // read property.playIcon
                    propertyPlayIcon = property.getDrawable("playIcon");
                }
        }
        // This uses the same mask as above, so views are written exactly when their values were
        // read.
        if ((dirtyFlags & 0x3L) != 0) {

            // The Object from State is cast to CharSequence, so a currentTime value of any other
            // type throws ClassCastException here.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currentTimeTx, (java.lang.CharSequence)propertyCurrentTime);
            // Containers 1 and 3 both take the type-0 result, and container 2 takes the type-1
            // result. The int from isShow goes straight to setVisibility.
            this.mboundView1.setVisibility(propertyIsShowTypeZeroInteger);
            this.mboundView2.setVisibility(propertyIsShowTypeOneInteger);
            this.mboundView3.setVisibility(propertyIsShowTypeZeroInteger);
            this.playBn.setIcon(propertyPlayIcon);
            // Max is set before progress, so the new progress is clamped against the new max and
            // not the old one.
            this.progressBar.setMax(propertyMax);
            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.progressBar, propertyProgress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.totalTimeTx, (java.lang.CharSequence)propertyTotalTime);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
