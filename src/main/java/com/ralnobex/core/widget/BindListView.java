/*
 * List view whose BindAdapter gets its item layout from the view's Base styleable attribute; data
 * and per-view callbacks pass straight to that adapter.
 */
package com.ralnobex.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

import com.ralnobex.core.VoidListCallback;
import com.ralnobex.core.bind.Entity;
import com.ralnobex.core.list.BindAdapter;
import com.ralnobex.meishe.R;

import java.util.List;

public class BindListView<T extends Entity> extends ListView {

    private BindAdapter<T> adapter;

    private Context context;
    private AttributeSet attrs;

    public BindListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        initAttrs();
    }

    private void initAttrs() {
        adapter = new BindAdapter<>(context);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Base);
        // Index 0 is the first Base attribute; if unset the layout id is 0.
        int res = ta.getResourceId(0, 0);
        ta.recycle();
        adapter.setLayout(res);
        setAdapter(adapter);
    }

    public void setData(List<T> items) {
        adapter.setData(items);
    }

    public T getEntity(int position) {
        // The adapter item is cast to T unchecked, so a mismatch surfaces only where the result is
        // used.
        return (T) adapter.getItem(position);
    }

    public <V> void set(int viewId, VoidListCallback<V, T> callback) {
        adapter.set(viewId, callback);
    }
}
