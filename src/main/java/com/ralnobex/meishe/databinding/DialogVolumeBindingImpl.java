/*
 * Fills the volume dialog from a State. setProperty stores the State, sets dirty bit 0x1, notifies
 * listeners and requests a rebind. executeBindings later reads the in, out and voice entries into
 * the three SeekBars and their TextViews. mDirtyFlags is guarded by the object's lock: 0x1 marks a
 * new State and 0x2 marks invalidateAll. executeBindings swaps the flags to zero before reading,
 * so a setProperty arriving mid-pass leaves its bit set for the next pass.
 */
package com.ralnobex.meishe.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ralnobex.core.state.State;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.component.DialogTitle;

public class DialogVolumeBindingImpl extends DialogVolumeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // layout and titleView are found by id rather than by binding tag, so they take array
        // slots 7 and 8 after the tagged views.
        sViewsWithIds.put(R.id.layout, 7);
        sViewsWithIds.put(R.id.titleView, 8);
    }
    /**
     * Every bit starts set, so hasPendingBindings is true even before the constructor's
     * invalidateAll narrows the flags to 0x2.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final RelativeLayout rootLayout;

    public DialogVolumeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots are used. Slot 0 is the RelativeLayout root, 1 to 6 are the views with
        // expressions (voiceBar, voiceTx, inBar, inTx, outBar, outTx), and 7 and 8 are the id-only
        // views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private DialogVolumeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passing 0 observed local fields matches onFieldChange returning false for every call.
        // The State is read only when the whole binding is redrawn.
        super(bindingComponent, root, 0
            , (SeekBar) bindings[3]
            , (TextView) bindings[4]
            , (LinearLayout) bindings[7]
            , (SeekBar) bindings[5]
            , (TextView) bindings[6]
            , (DialogTitle) bindings[8]
            , (SeekBar) bindings[1]
            , (TextView) bindings[2]
            );
        // Clears the binding tags on each view that carries an expression. layout and titleView
        // had none, because they were found by id.
        this.inBar.setTag(null);
        this.inTx.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.outBar.setTag(null);
        this.outTx.setTag(null);
        this.voiceBar.setTag(null);
        this.voiceTx.setTag(null);
        // Tags the root with this binding so a later lookup on the same view returns it.
        setRootTag(root);
        // Ensures the first executeBindings applies values even if setProperty is never called;
        // with a null State that means zero progress and null text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so a pending 0x1 is dropped. 0x2 alone still
                // passes the 0x3 mask in executeBindings, so nothing is skipped.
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
        // Only variable id 1 is recognised and routed to setProperty. Any other id returns false
        // and leaves mProperty unchanged.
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
        // Listeners hear about the new State here, but the views do not change until
        // executeBindings runs.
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
            // Reading and resetting the flags under one lock means a setProperty during the rest
            // of this method sets 0x1 again and triggers a new pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int propertyInInt = 0;
        String propertyOutStr = null;
        String propertyVoiceStr = null;
        State property = mProperty;
        int propertyVoiceInt = 0;
        String propertyInStr1 = null;
        int propertyOutInt = 0;

        // Either bit, 0x1 or 0x2, causes all six values to be re-read. There is no per-key change
        // tracking.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null State every local keeps its default, so all three bars go to
                // progress 0 and all three labels to null text. in and out get their progress from
                // getIntValue, while voice uses getInt. Each key's label text comes from
                // getString.
                if (property != null) {
                    // read property.getIntValue("in")
                    propertyInInt = property.getIntValue("in");
                    // read property.getString("out")
                    propertyOutStr = property.getString("out");
                    // read property.getString("in")
                    propertyInStr1 = property.getString("in");
                    // read property.getInt("voice")
                    propertyVoiceInt = property.getInt("voice");
                    // read property.getIntValue("out")
                    propertyOutInt = property.getIntValue("out");
                    // read property.getString("voice")
                    propertyVoiceStr = property.getString("voice");
                }
        }
        // All six views are written on every pass. The SeekBar and TextView binding adapters skip
        // a view whose progress or text already matches.
        if ((dirtyFlags & 0x3L) != 0) {

            SeekBarBindingAdapter.setProgress(this.inBar, propertyInInt);
            TextViewBindingAdapter.setText(this.inTx, propertyInStr1);
            SeekBarBindingAdapter.setProgress(this.outBar, propertyOutInt);
            TextViewBindingAdapter.setText(this.outTx, propertyOutStr);
            SeekBarBindingAdapter.setProgress(this.voiceBar, propertyVoiceInt);
            TextViewBindingAdapter.setText(this.voiceTx, propertyVoiceStr);
        }
    }
}
