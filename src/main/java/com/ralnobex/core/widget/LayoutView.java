/*
 * Holds a data-bound layout created through the static create method, which inflates the layout in
 * onView and then calls onState with the caller's data and onListener. onClick adds touch feedback
 * to a child view while forwarding clicks to a listener.
 */
package com.ralnobex.core.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.core.bind.ViewBinder;
import com.ralnobex.meishe.listener.OnTouchFeedback;

import java.util.Map;

public class LayoutView implements ViewBinder {

    protected Context context;

    private final int layout;

    public View view;

    private ViewDataBinding binding;

    private LayoutView(Context context, int layout) {
        this.context = context;
        this.layout = layout;
    }

    /**
     * The constructor is private, so this method only ever produces a plain LayoutView, and its
     * empty onState and onListener receive the data.
     */
    public static LayoutView create(Context context, int layout, Map<String, Object> data) {
        LayoutView layoutView = new LayoutView(context, layout);
        layoutView.onView();
        layoutView.onState(data);
        layoutView.onListener();
        return layoutView;
    }

    protected void onView() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), layout, null, false);
        view = binding.getRoot();
    }

    protected void onState(Map<String, Object> data) {

    }

    protected void onListener() {

    }

    @Override
    public View findView(int id) {
        return view.findViewById(id);
    }

    public void onClick(int id, View.OnClickListener e) {
        // Wraps the click listener in an OnTouchFeedback and installs it as the view's touch
        // listener, which replaces any touch listener set earlier.
        findView(id).setOnTouchListener(new OnTouchFeedback(e));
    }
}
