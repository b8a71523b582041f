/*
 * Declares the typed handle for the activity_music layout. It holds eleven public view fields
 * assigned once by the constructor and a bindable State that only a subclass writes. Static
 * helpers inflate the layout or attach to an existing root view and return this type. The
 * overloads without a component use DataBindingUtil.getDefaultComponent(), and every path uses the
 * layout id R.layout.activity_music.
 */
package com.ralnobex.meishe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.ralnobex.core.widget.IncludeView;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.widget.TouchView;

public abstract class ActivityMusicBinding extends ViewDataBinding {
  @NonNull
  public final TouchView backBn;

  @NonNull
  public final TextView commandTx;

  @NonNull
  public final RecyclerView contentRv;

  @NonNull
  public final IncludeView musicEffectBn;

  @NonNull
  public final IncludeView musicLocalBn;

  @NonNull
  public final IncludeView musicOnlineBn;

  @NonNull
  public final SmartRefreshLayout refreshLy;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final FrameLayout searchLy;

  @NonNull
  public final EditText searchTx;

  @NonNull
  public final FrameLayout titleView;

  /**
   * Holds whatever the subclass's setProperty stored; getProperty returns it, and it is null until
   * set.
   */
  @Bindable
  protected State mProperty;

  /**
   * Stores the views in the order the subclass passes them. Swapping two arguments of the same
   * type, such as the three IncludeView fields or the two FrameLayout fields, would compile yet
   * point the fields at the wrong views.
   */
  protected ActivityMusicBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TouchView backBn, TextView commandTx, RecyclerView contentRv, IncludeView musicEffectBn,
      IncludeView musicLocalBn, IncludeView musicOnlineBn, SmartRefreshLayout refreshLy,
      NestedScrollView scrollView, FrameLayout searchLy, EditText searchTx, FrameLayout titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backBn = backBn;
    this.commandTx = commandTx;
    this.contentRv = contentRv;
    this.musicEffectBn = musicEffectBn;
    this.musicLocalBn = musicLocalBn;
    this.musicOnlineBn = musicOnlineBn;
    this.refreshLy = refreshLy;
    this.scrollView = scrollView;
    this.searchLy = searchLy;
    this.searchTx = searchTx;
    this.titleView = titleView;
  }

  /**
   * The subclass decides whether storing a State also marks the binding dirty and requests a
   * rebind.
   */
  public abstract void setProperty(@Nullable State Property);

  @Nullable
  public State getProperty() {
    return mProperty;
  }

  @NonNull
  public static ActivityMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root only supplies layout parameters unless attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMusicBinding>inflateInternal(inflater, R.layout.activity_music, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller places the returned root view.
    return ViewDataBinding.<ActivityMusicBinding>inflateInternal(inflater, R.layout.activity_music, null, false, component);
  }

  public static ActivityMusicBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMusicBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated activity_music layout for the cast to this type to
    // hold.
    return (ActivityMusicBinding)bind(component, view, R.layout.activity_music);
  }
}
