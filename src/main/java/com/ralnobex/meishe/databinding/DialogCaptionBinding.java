/*
 * Binds the dialog_caption layout and gives typed access to the text input and to touch views for
 * bold, italic and the three alignments. It also exposes seek bars for font size, font and
 * background opacity and two spacing values, the labels sizeTx, spaceTx and spaceFontTx, and
 * several grids and sort scroll views. The colour and background containers, the replay label and
 * the title are exposed as well. The State in mProperty is set by a subclass through setProperty
 * and read back by getProperty. Static inflate overloads create the tree from
 * R.layout.dialog_caption, and bind wraps one that is already inflated.
 */
package com.ralnobex.meishe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.core.state.State;
import com.ralnobex.core.widget.BindGirdView;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.component.DialogTitle;
import com.ralnobex.meishe.widget.SortScrollView;
import com.ralnobex.meishe.widget.TouchView;

@SuppressWarnings("unchecked")
public abstract class DialogCaptionBinding extends ViewDataBinding {
    @NonNull
    public final BindGirdView animGirdView;
    @NonNull
    public final SortScrollView animSortView;
    @NonNull
    public final SeekBar backOpacityBar;
    @NonNull
    public final LinearLayout backgroundContainer;
    @NonNull
    public final TouchView boldBn;
    @NonNull
    public final TouchView centerAlignBn;
    @NonNull
    public final LinearLayout colorContainer;
    @NonNull
    public final EditText editTx;
    @NonNull
    public final BindGirdView fontGirdView;
    @NonNull
    public final SeekBar fontOpacityBar;
    @NonNull
    public final SeekBar fontSizeBar;
    @NonNull
    public final BindGirdView girdView;
    @NonNull
    public final TouchView italicBn;
    @NonNull
    public final LinearLayout layout;
    @NonNull
    public final TouchView leftAlignBn;
    @NonNull
    public final TextView replayBn;
    @NonNull
    public final TouchView rightAlignBn;
    @NonNull
    public final TextView sizeTx;
    @NonNull
    public final SortScrollView sortView;
    @NonNull
    public final SeekBar spaceBar;
    @NonNull
    public final SeekBar spaceFontBar;
    @NonNull
    public final TextView spaceFontTx;
    @NonNull
    public final TextView spaceTx;
    @NonNull
    public final SortScrollView styleSortView;
    @NonNull
    public final DialogTitle titleView;
    /**
     * Null until setProperty runs; the subclass reads it when binding.
     */
    @Bindable
    protected State mProperty;

    /**
     * Parameters are in alphabetical field order. There are five SeekBars, five TouchViews, four
     * TextViews, three BindGirdViews and three SortScrollViews, so a misordered argument of the
     * same type would still compile but would bind the wrong view to a field; a subclass must keep
     * this exact order.
     */
    protected DialogCaptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
            BindGirdView animGirdView, SortScrollView animSortView, SeekBar backOpacityBar,
            LinearLayout backgroundContainer, TouchView boldBn, TouchView centerAlignBn,
            LinearLayout colorContainer, EditText editTx, BindGirdView fontGirdView,
            SeekBar fontOpacityBar, SeekBar fontSizeBar, BindGirdView girdView, TouchView italicBn,
            LinearLayout layout, TouchView leftAlignBn, TextView replayBn, TouchView rightAlignBn,
            TextView sizeTx, SortScrollView sortView, SeekBar spaceBar, SeekBar spaceFontBar,
            TextView spaceFontTx, TextView spaceTx, SortScrollView styleSortView,
            DialogTitle titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.animGirdView = animGirdView;
        this.animSortView = animSortView;
        this.backOpacityBar = backOpacityBar;
        this.backgroundContainer = backgroundContainer;
        this.boldBn = boldBn;
        this.centerAlignBn = centerAlignBn;
        this.colorContainer = colorContainer;
        this.editTx = editTx;
        this.fontGirdView = fontGirdView;
        this.fontOpacityBar = fontOpacityBar;
        this.fontSizeBar = fontSizeBar;
        this.girdView = girdView;
        this.italicBn = italicBn;
        this.layout = layout;
        this.leftAlignBn = leftAlignBn;
        this.replayBn = replayBn;
        this.rightAlignBn = rightAlignBn;
        this.sizeTx = sizeTx;
        this.sortView = sortView;
        this.spaceBar = spaceBar;
        this.spaceFontBar = spaceFontBar;
        this.spaceFontTx = spaceFontTx;
        this.spaceTx = spaceTx;
        this.styleSortView = styleSortView;
        this.titleView = titleView;
    }

    /**
     * Implemented by the subclass, which decides how and whether the State reaches the views.
     */
    public abstract void setProperty(@Nullable State property);

    @Nullable
    public State getProperty() {
        return mProperty;
    }

    @NonNull
    public static DialogCaptionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogCaptionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout params and the tree is not added to
        // it.
        return ViewDataBinding.<DialogCaptionBinding>inflateInternal(inflater, R.layout.dialog_caption, root, attachToRoot, component);
    }

    @NonNull
    public static DialogCaptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogCaptionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates with no parent and without attaching.
        return ViewDataBinding.<DialogCaptionBinding>inflateInternal(inflater, R.layout.dialog_caption, null, false, component);
    }

    public static DialogCaptionBinding bind(@NonNull View view) {
        // The view must be the root of an inflated dialog_caption layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogCaptionBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the library returning the binding registered for the dialog_caption
        // layout id.
        return (DialogCaptionBinding)bind(component, view, R.layout.dialog_caption);
    }
}
