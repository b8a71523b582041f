/*
 * Concrete binding for activity_album that looks up every view once, then copies values read from
 * the State into visibility, text, background and text color. Calling setProperty or invalidateAll
 * sets a bit in mDirtyFlags under a lock and requests a rebind; executeBindings later takes and
 * clears those bits under the same lock and, if either bit is set, re-reads all seven values. All
 * bound views are refreshed together in one pass, so there is no update for a single key.
 */
package com.ralnobex.meishe.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.meishe.R;

public class ActivityAlbumBindingImpl extends ActivityAlbumBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.backBn, 7);
        sViewsWithIds.put(R.id.menuLy, 8);
        sViewsWithIds.put(R.id.videoBn, 9);
        sViewsWithIds.put(R.id.galleryBn, 10);
        sViewsWithIds.put(R.id.container, 11);
        sViewsWithIds.put(R.id.folderListView, 12);
        sViewsWithIds.put(R.id.chooseLy, 13);
        sViewsWithIds.put(R.id.confirmBn, 14);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.HorizontalScrollView mboundView6;

    public ActivityAlbumBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the array length, one slot for each index 0 to 14 used below; a slot number above
        // 14 in sViewsWithIds would need this count raised as well.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityAlbumBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 means no observable fields are watched, which is why onFieldChange below always
        // returns false; nextBn comes from slot 5 because it is both exposed and written to by the
        // bindings.
        super(bindingComponent, root, 0
            , (com.ralnobex.meishe.widget.TouchView) bindings[7]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.Button) bindings[14]
            , (android.widget.GridView) bindings[11]
            , (com.ralnobex.core.widget.BindListView) bindings[12]
            , (com.ralnobex.core.widget.IncludeView) bindings[10]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.Button) bindings[5]
            , (com.ralnobex.core.widget.IncludeView) bindings[9]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag that located this view, so app code sees a null tag.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (android.widget.HorizontalScrollView) bindings[6];
        this.mboundView6.setTag(null);
        this.nextBn.setTag(null);
        // Stores this binding on the root so a later bind of the same root view can find it.
        setRootTag(root);
        // Forces a first executeBindings pass even before any State is set, which leaves the
        // default values described below in place.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 bit is dropped; nothing is lost
                // because executeBindings treats 0x1 and 0x2 alike under the mask 0x3.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 belongs to this layout; any other id returns false and changes
        // nothing, and a value that is not a State makes the cast throw ClassCastException.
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
        // Stored before the dirty bit is set, so the rebind that follows reads the new State; null
        // is accepted.
        this.mProperty = Property;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Reports field id 1 as changed so listeners on this binding learn that the State was
        // swapped.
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
            // Copying and clearing in one locked step means a setProperty that arrives while views
            // are being updated sets a fresh bit and gets its own later pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralnobex.core.state.State property = mProperty;
        // After construction the flags are 0x2, and 0x2 & 0x3 is nonzero, so the block runs; only
        // a pass with no pending bits skips it.
        if ((dirtyFlags & 0x3L) != 0) {
            // read property.get("nextBackColor")
            java.lang.Object propertyGetNextBackColor = null;
            // read property.isShow("chooseCount", 0)
            int propertyIsShowChooseCount0 = 0;
            // read property.isShow("mode", "ALL")
            int propertyIsShowModeALL = 0;
            // read property.get("nextTextColor")
            java.lang.Object propertyGetNextTextColor = null;
            // read property.html("至少选择 <font color=#FE4675>1</font> 个镜头")
            CharSequence propertyHtml = null;
            // read property.prepend("片段总时长 ", "duration")
            java.lang.CharSequence propertyPrependDurationDuration = null;
            // read property.isShowNe("chooseCount", 0)
            int propertyIsShowNeChooseCount0 = 0;

            // With a null State every value keeps its default: visibilities of 0, which equals
            // View.VISIBLE, and null text, background and color.
            if (property != null) {
                // read property.get("nextTextColor")
                propertyGetNextTextColor = property.get("nextTextColor");
                // read property.isShow("chooseCount", 0)
                propertyIsShowChooseCount0 = property.isShow("chooseCount", 0);
                // read property.isShow("mode", "ALL")
                propertyIsShowModeALL = property.isShow("mode", "ALL");
                // read property.get("nextBackColor")
                propertyGetNextBackColor = property.get("nextBackColor");
                // read property.html("至少选择 <font color=#FE4675>1</font> 个镜头")
                propertyHtml = property.html("至少选择 <font color=#FE4675>1</font> 个镜头");
                // read property.prepend("片段总时长 ", "duration")
                propertyPrependDurationDuration = property.prepend("片段总时长 ", "duration");
                // read property.isShowNe("chooseCount", 0)
                propertyIsShowNeChooseCount0 = property.isShowNe("chooseCount", 0);
            }
            if ((dirtyFlags & 0x3L) != 0) {

                this.mboundView1.setVisibility(propertyIsShowModeALL);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, propertyHtml);
                this.mboundView2.setVisibility(propertyIsShowChooseCount0);
                // mboundView3 and mboundView6 share the one isShowNe result, so they always show
                // or hide together.
                this.mboundView3.setVisibility(propertyIsShowNeChooseCount0);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, propertyPrependDurationDuration);
                this.mboundView6.setVisibility(propertyIsShowNeChooseCount0);
                // The value under nextBackColor must be a Drawable or null and the one under
                // nextTextColor a ColorStateList or null; any other type makes these casts throw
                // ClassCastException.
                androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.nextBn, (android.graphics.drawable.Drawable) propertyGetNextBackColor);
                this.nextBn.setTextColor(((android.content.res.ColorStateList) propertyGetNextTextColor));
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
