/*
 * Grid whose BindAdapter takes its item layout from the view's XML attributes, and which pages in
 * more data through an attached Fetch when scrolled to the last item. Fetch reads the page number
 * and size through getCurrent and getPageSize; refresh resets paging and clears the adapter.
 */
package com.ralnobex.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.ralnobex.core.Void2Callback;
import com.ralnobex.core.VoidCallback;
import com.ralnobex.core.bind.Entity;
import com.ralnobex.core.http.Fetch;
import com.ralnobex.core.list.BindAdapter;
import com.ralnobex.core.state.State;
import com.ralnobex.meishe.R;

import java.util.List;

public class BindGirdView<T extends Entity> extends GridView implements Fetch.Binder {

    private BindAdapter<T> adapter;

    private Fetch fetch;
    private int current = 1;
    private int pageSize = 10;
    private boolean isHttp = false;
    private boolean noMore = false;
    /**
     * Last position that started a load, so repeated scroll events at the same end fire only once.
     */
    private int loadLastCount = 0;
    private Context context;
    private AttributeSet attrs;

    public BindGirdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        initAttrs();
    }

    private void initAttrs() {
        adapter = new BindAdapter<>(context);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Base);
        // The first attribute of the Base styleable is the item layout; unset gives 0.
        int res = ta.getResourceId(0, 0);
        ta.recycle();
        adapter.setLayout(res);
        setAdapter(adapter);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setData(List<T> items) {
        adapter.setData(items);
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    public void setOnClickListener(int viewId, VoidCallback<State> callback) {
        adapter.setOnClickListener(viewId, callback);
    }

    public <V extends View> void set(int viewId, Void2Callback<V, T> callback) {
        adapter.set(viewId, callback);
    }

    public void setItemHeight(float height) {
        adapter.setItemHeight(height);
    }

    public void bindFetch(Fetch fetch) {
        this.fetch = fetch;
        this.fetch.setBinder(this);
    }

    @Override
    public int getCurrent() {
        return current;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int position = getLastVisiblePosition();
        // Example: with 10 items, last visible position 9 equals count - 1; if 9 has not triggered
        // before, nothing is in flight and noMore is false, current goes from 1 to 2 and the fetch
        // runs.
        if (position != -1 && position == adapter.getCount() - 1) {
            if (loadLastCount != position && fetch != null && !isHttp && !noMore) {
                loadLastCount = position;
                isHttp = true;
                current++;
                // A false completion means no further pages; loads then stop until refresh.
                fetch.setComplete(complete -> {
                    isHttp = false;
                    if (!complete) {
                        noMore = true;
                    }
                });
                fetch.run();
            }
        }
    }

    public void refresh() {
        // The next scroll to the bottom can load again, but no fetch starts here.
        current = 1;
        noMore = false;
        loadLastCount = 0;
        adapter.clear();
    }
}
