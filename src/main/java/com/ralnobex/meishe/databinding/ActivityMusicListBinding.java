/*
 * Declares the typed handle for the activity_music_list layout. It holds seven public view fields
 * set once by the constructor and a bindable State that the subclass applies. Static helpers
 * inflate the layout or attach to an existing root view and return this type. The overloads
 * without a component forward DataBindingUtil.getDefaultComponent(), and all paths use
 * R.layout.activity_music_list.
 */
package com.ralnobex.meishe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ralnobex.core.state.State;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.widget.SortScrollView;
import com.ralnobex.meishe.widget.TouchView;

public abstract class ActivityMusicListBinding extends ViewDataBinding {
  @NonNull
  public final TouchView backBn;

  @NonNull
  public final RecyclerView contentRv;

  @NonNull
  public final SmartRefreshLayout refreshLy;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Its visibility is written by the subclass from the State on each rebind.
   */
  @NonNull
  public final SortScrollView sortView;

  @NonNull
  public final TextView titleTx;

  @NonNull
  public final FrameLayout titleView;

  /**
   * Set only through the subclass's setProperty; getProperty returns it, and it is null until set.
   */
  @Bindable
  protected State mProperty;

  protected ActivityMusicListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TouchView backBn, RecyclerView contentRv, SmartRefreshLayout refreshLy,
      NestedScrollView scrollView, SortScrollView sortView, TextView titleTx, FrameLayout titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backBn = backBn;
    this.contentRv = contentRv;
    this.refreshLy = refreshLy;
    this.scrollView = scrollView;
    this.sortView = sortView;
    this.titleTx = titleTx;
    this.titleView = titleView;
  }

  /**
   * The implementing class marks the binding dirty and requests a rebind when this is called.
   */
  public abstract void setProperty(@Nullable State Property);

  @Nullable
  public State getProperty() {
    return mProperty;
  }

  @NonNull
  public static ActivityMusicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMusicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMusicListBinding>inflateInternal(inflater, R.layout.activity_music_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMusicListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMusicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and does not attach, so the caller must place the returned root view.
    return ViewDataBinding.<ActivityMusicListBinding>inflateInternal(inflater, R.layout.activity_music_list, null, false, component);
  }

  public static ActivityMusicListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMusicListBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated activity_music_list layout, or the cast to this
    // type fails.
    return (ActivityMusicListBinding)bind(component, view, R.layout.activity_music_list);
  }
}
