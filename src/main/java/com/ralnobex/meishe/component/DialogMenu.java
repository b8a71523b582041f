/*
 * Builds a horizontal row of selectable menu items from a JSON array string, given either by
 * styled attribute 4 or by setData. Each element is parsed into a DialogMenuEntity and rendered
 * through a DialogMenuItem. A click deselects every item, selects the clicked one and reports its
 * index to the callback.
 */
package com.ralnobex.meishe.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralnobex.core.VoidCallback;
import com.ralnobex.core.bind.Entity;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.entity.DialogMenuEntity;

import java.util.ArrayList;
import java.util.List;

public class DialogMenu extends LinearLayout {
    protected AttributeSet attrs;
    protected Context context;
    private List<DialogMenuItem> items = new ArrayList<>();
    private VoidCallback<Integer> callback;

    public DialogMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        initAttrs();
        onCreate();
    }

    protected void initAttrs() {
        setOrientation(HORIZONTAL);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.View);
        String data = typedArray.getString(4);
        typedArray.recycle();
        if (data != null) init(data);
    }

    private void init(String data) {
        JSONArray array = JSON.parseArray(data);
        // Each call appends a new batch; the first entry of each batch starts selected and indexes
        // restart at 0.
        for (int i = 0; i < array.size(); i++) {
            JSONObject line = array.getJSONObject(i);
            DialogMenuItem item = new DialogMenuItem(context);
            DialogMenuEntity entity = Entity.parse(line, DialogMenuEntity.class);
            entity.selected = i == 0;
            View view = item.create(entity);
            item.setIndex(i);
            item.setOnClickListener(v -> {
                for (DialogMenuItem o : items) o.setSelected(false);
                item.setSelected(true);
                // callback must be set before any item is clicked, since it is called without a
                // null check.
                callback.run(v);
            });
            addView(view);
            items.add(item);
        }
    }

    public void setData(String data) {
        if (data != null) init(data);
    }

    public void setCallback(VoidCallback<Integer> callback) {
        this.callback = callback;
    }

    /**
     * Hook run at the end of the constructor, after the attribute data has been built into items.
     */
    protected void onCreate() {
    }
}
