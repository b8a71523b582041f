/*
 * Drives the views of a caption dialog from one State object. The constructor maps the inflated
 * tree into a 35-slot array. It hands the views found by id to the parent binding and keeps the
 * expression-bound containers itself. setProperty and invalidateAll set bits in mDirtyFlags and
 * ask for a rebind. executeBindings then takes and clears those bits under the object lock, reads
 * visibility ints and strings from the State, and writes them into the views. Bound attributes
 * change only inside executeBindings, so callers change the dialog by setting a State or
 * invalidating.
 */
package com.ralnobex.meishe.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.meishe.R;

/**
 * Keeps the ten views that mapBindings finds by layout tag rather than by id; the remaining views
 * live in the parent binding.
 */
public class DialogCaptionBindingImpl extends DialogCaptionBinding  {

    /**
     * There are no included layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array, covering slots 14 to 34;
        // mapBindings fills slots 0 to 13 from tagged views instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout, 14);
        sViewsWithIds.put(R.id.titleView, 15);
        sViewsWithIds.put(R.id.editTx, 16);
        sViewsWithIds.put(R.id.replayBn, 17);
        sViewsWithIds.put(R.id.sortView, 18);
        sViewsWithIds.put(R.id.girdView, 19);
        sViewsWithIds.put(R.id.animSortView, 20);
        sViewsWithIds.put(R.id.animGirdView, 21);
        sViewsWithIds.put(R.id.styleSortView, 22);
        sViewsWithIds.put(R.id.colorContainer, 23);
        sViewsWithIds.put(R.id.fontOpacityBar, 24);
        sViewsWithIds.put(R.id.backgroundContainer, 25);
        sViewsWithIds.put(R.id.backOpacityBar, 26);
        sViewsWithIds.put(R.id.fontSizeBar, 27);
        sViewsWithIds.put(R.id.boldBn, 28);
        sViewsWithIds.put(R.id.italicBn, 29);
        sViewsWithIds.put(R.id.spaceFontBar, 30);
        sViewsWithIds.put(R.id.spaceBar, 31);
        sViewsWithIds.put(R.id.leftAlignBn, 32);
        sViewsWithIds.put(R.id.centerAlignBn, 33);
        sViewsWithIds.put(R.id.rightAlignBn, 34);
    }
    /**
     * Root of the layout, taken from slot 0.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Panel visibility comes from two State keys. isShow("current", 0..3) drives containers 1,
     * fontGirdView, 3 and 4 in that order. isShow("styleType", 0..3) drives containers 5, 7, 9 and
     * 11. Each key and index pair therefore controls one panel.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView11;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    private final android.widget.LinearLayout mboundView4;
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    /**
     * Receives the fontOpacity string from the State.
     */
    @Nullable
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.LinearLayout mboundView7;
    /**
     * Receives the backOpacity string from the State.
     */
    @Nullable
    private final android.widget.TextView mboundView8;
    @NonNull
    private final android.widget.LinearLayout mboundView9;

    /**
     * mapBindings walks the root's tree and returns the 35-slot array that the private constructor
     * reads.
     */
    public DialogCaptionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    private DialogCaptionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 as the local field count because no observable fields are tracked. Each cast
        // slot must match the view type at that position in the layout, or a ClassCastException is
        // thrown here.
        super(bindingComponent, root, 0
            , (com.ralnobex.core.widget.BindGirdView) bindings[21]
            , (com.ralnobex.meishe.widget.SortScrollView) bindings[20]
            , (android.widget.SeekBar) bindings[26]
            , (android.widget.LinearLayout) bindings[25]
            , (com.ralnobex.meishe.widget.TouchView) bindings[28]
            , (com.ralnobex.meishe.widget.TouchView) bindings[33]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.EditText) bindings[16]
            , (com.ralnobex.core.widget.BindGirdView) bindings[2]
            , (android.widget.SeekBar) bindings[24]
            , (android.widget.SeekBar) bindings[27]
            , (com.ralnobex.core.widget.BindGirdView) bindings[19]
            , (com.ralnobex.meishe.widget.TouchView) bindings[29]
            , (android.widget.LinearLayout) bindings[14]
            , (com.ralnobex.meishe.widget.TouchView) bindings[32]
            , (android.widget.TextView) bindings[17]
            , (com.ralnobex.meishe.widget.TouchView) bindings[34]
            , (android.widget.TextView) bindings[10]
            , (com.ralnobex.meishe.widget.SortScrollView) bindings[18]
            , (android.widget.SeekBar) bindings[31]
            , (android.widget.SeekBar) bindings[30]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (com.ralnobex.meishe.widget.SortScrollView) bindings[22]
            , (com.ralnobex.meishe.component.DialogTitle) bindings[15]
            );
        // Each view found through its layout tag has that tag cleared once it is stored in a
        // field.
        this.fontGirdView.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (android.widget.LinearLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.LinearLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.sizeTx.setTag(null);
        this.spaceFontTx.setTag(null);
        this.spaceTx.setTag(null);
        // Records this binding on the root view so a later bind of the same root can find it.
        setRootTag(root);
        // Schedules the first pass; until it runs, hasPendingBindings reports true.
        invalidateAll();
    }

    /**
     * The flags are assigned rather than ORed, so a pending 0x1 from setProperty becomes 0x2.
     * executeBindings tests both bits with the mask 0x3, so the rebind still refreshes every view.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is set; it reads under the same lock that executeBindings uses to
     * clear them.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 1, the dialog State, belongs to this layout. Any other id returns false and
     * leaves the binding unchanged, and a value of the wrong type fails the cast with
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setProperty((com.ralnobex.core.state.State) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the State, sets bit 0x1, notifies listeners of property id 1 and then requests a
     * rebind. For example, with the flags at 0 after a bind, they become 0x1, which passes the 0x3
     * mask in executeBindings.
     */
    public void setProperty(@Nullable com.ralnobex.core.state.State Property) {
        this.mProperty = Property;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * No observable fields are registered, so a field change never marks this binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the flags and resets them to 0 in one locked step. A setProperty call that arrives
        // during the pass sets a fresh bit and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These are the defaults when the State is null: every visibility stays 0, which is
        // View.VISIBLE, and every text is null.
        int propertyStyleTypeTwo = 0;
        int propertyStyleTypeOne = 0;
        int propertyStyleTypeZero = 0;
        int propertyStyleTypeThree = 0;
        java.lang.String propertyFontSize = null;
        int propertyCurrentOne = 0;
        java.lang.String propertySpace = null;
        int propertyCurrentZero = 0;
        int propertyCurrentTwo = 0;
        int propertyCurrentThree = 0;
        java.lang.String propertyFontOpacity = null;
        java.lang.String propertyBackOpacity = null;
        java.lang.String propertySpaceFont = null;

        // Read once into a local so the whole pass uses a single State even if setProperty
        // replaces it meanwhile.
        com.ralnobex.core.state.State Property = mProperty;

        // The mask 0x3 covers the Property bit 0x1 and the invalidate bit 0x2; the first pass sees
        // 0x2 from the constructor.
        if ((dirtyFlags & 0x3L) != 0) {

                if (Property != null) {
                    // read property.isShow("styleType", 2)
                    propertyStyleTypeTwo = Property.isShow("styleType", 2);

                    propertyStyleTypeOne = Property.isShow("styleType", 1);

                    propertyStyleTypeZero = Property.isShow("styleType", 0);

                    propertyCurrentZero = Property.isShow("current", 0);

                    propertyFontSize = Property.getString("fontSize");

                    propertyFontOpacity = Property.getString("fontOpacity");

                    propertyBackOpacity = Property.getString("backOpacity");

                    propertyCurrentOne = Property.isShow("current", 1);

                    propertyCurrentTwo = Property.isShow("current", 2);

                    propertySpace = Property.getString("space");

                    propertyCurrentThree = Property.isShow("current", 3);

                    propertyStyleTypeThree = Property.isShow("styleType", 3);

                    propertySpaceFont = Property.getString("spaceFont");
                }
        }
        // Uses the same mask as the read step, so views are written whenever values were computed,
        // including with the defaults when Property is null.
        if ((dirtyFlags & 0x3L) != 0) {

            this.fontGirdView.setVisibility(propertyCurrentOne);
            this.mboundView1.setVisibility(propertyCurrentZero);
            this.mboundView11.setVisibility(propertyStyleTypeThree);
            this.mboundView3.setVisibility(propertyCurrentTwo);
            this.mboundView4.setVisibility(propertyCurrentThree);
            this.mboundView5.setVisibility(propertyStyleTypeZero);
            // The two opacity strings go to TextViews held here; the size and spacing strings go
            // to TextViews of the parent binding.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, propertyFontOpacity);
            this.mboundView7.setVisibility(propertyStyleTypeOne);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, propertyBackOpacity);
            this.mboundView9.setVisibility(propertyStyleTypeTwo);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sizeTx, propertyFontSize);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.spaceFontTx, propertySpaceFont);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.spaceTx, propertySpace);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Property
        flag 1 (0x2L): null
    flag mapping end*/
}
