/*
 * Holds typed references to the named views of the activity_album layout plus one bindable State,
 * with static factories that either inflate that layout or wrap an already inflated view tree. A
 * caller gets an instance from inflate or bind, then hands it a State through setProperty, which
 * the concrete subclass implements by copying the State's values into the views. The view fields
 * are fixed once at construction, while mProperty can be replaced any number of times.
 */
package com.ralnobex.meishe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.core.state.State;
import com.ralnobex.core.widget.BindListView;
import com.ralnobex.core.widget.IncludeView;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.widget.TouchView;

public abstract class ActivityAlbumBinding extends ViewDataBinding {
    @NonNull
    public final TouchView backBn;
    @NonNull
    public final LinearLayout chooseLy;
    @NonNull
    public final Button confirmBn;
    @NonNull
    public final GridView container;
    @NonNull
    public final BindListView folderListView;
    @NonNull
    public final IncludeView galleryBn;
    @NonNull
    public final LinearLayout menuLy;
    @NonNull
    public final Button nextBn;
    @NonNull
    public final IncludeView videoBn;
    /**
     * Last State given to setProperty; it stays null until then, and getProperty returns this
     * field directly.
     */
    @Bindable
    protected State mProperty;

    /**
     * Views must arrive in exactly this parameter order; the two LinearLayouts and the two
     * IncludeViews share types, so a swapped pair would still compile but wire each field to the
     * wrong view.
     */
    protected ActivityAlbumBinding(Object _bindingComponent, View _root, int _localFieldCount, TouchView backBn,
        LinearLayout chooseLy, Button confirmBn, GridView container, BindListView folderListView,
        IncludeView galleryBn, LinearLayout menuLy, Button nextBn, IncludeView videoBn) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backBn = backBn;
        this.chooseLy = chooseLy;
        this.confirmBn = confirmBn;
        this.container = container;
        this.folderListView = folderListView;
        this.galleryBn = galleryBn;
        this.menuLy = menuLy;
        this.nextBn = nextBn;
        this.videoBn = videoBn;
    }

    public abstract void setProperty(@Nullable State property);

    @Nullable
    public State getProperty() {
        return mProperty;
    }

    @NonNull
    public static ActivityAlbumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        // Supplies DataBindingUtil's default component and reuses the four-argument path; with
        // attachToRoot true the new layout root is added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityAlbumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityAlbumBinding>inflateInternal(inflater, R.layout.activity_album, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityAlbumBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityAlbumBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent and false for attach mean the returned root is not placed in any view
        // group, so the caller must add it.
        return ViewDataBinding.<ActivityAlbumBinding>inflateInternal(inflater, R.layout.activity_album, null, false, component);
    }

    public static ActivityAlbumBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityAlbumBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view tree that is already inflated instead of creating one; the base bind looks
        // the binding up by the activity_album layout id and the result is cast to this type.
        return (ActivityAlbumBinding)bind(component, view, R.layout.activity_album);
    }
}
