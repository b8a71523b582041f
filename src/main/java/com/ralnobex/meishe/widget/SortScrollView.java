/*
 * Shows a scrollable row of text tabs, each tagged with an integer id, filled from a JSON
 * attribute or through add. Clicking a tab highlights it, records its position in current, passes
 * its id to the registered callbacks and scrolls it to the left edge. current() only colours the
 * tab at current and notifies no one.
 */
package com.ralnobex.meishe.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralnobex.core.App;
import com.ralnobex.core.Void2Callback;
import com.ralnobex.core.VoidCallback;
import com.ralnobex.meishe.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class SortScrollView<E> extends HorizontalScrollView implements View.OnClickListener {
    private LinearLayout layout;
    private int padding = App.px(12);
    private int height = App.px(32);
    /**
     * Maps id to text in insertion order. A repeated id replaces its text here, but add still
     * appends another tab.
     */
    private Map<Integer, String> data = new LinkedHashMap<>();
    private VoidCallback<E> callback;
    private Void2Callback<E, Integer> callback2;
    private int current; //当前选中的索引
    Context context;
    AttributeSet attrs;

    public SortScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        // initView must run first, because the attribute data is added to the inner layout it
        // creates.
        initView();
        initAttrs();
    }

    private void initAttrs() {
        TypedArray tl = context.obtainStyledAttributes(attrs, R.styleable.View);
        String bindData = tl.getString(4);
        tl.recycle();
        if (bindData != null) {
            JSONArray json = JSON.parseArray(bindData);
            for (int i = 0; i < json.size(); i++) {
                JSONObject object = json.getJSONObject(i);
                // Each element is an object with "name" as the tab text and "id" as its tag.
                add(object.getString("name"), object.getIntValue("id"));
            }
            // Highlights the first tab, as current is still 0; no callback fires.
            current();
        }
    }

    private void initView() {
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // Calls super.addView because this class's addView sends children into layout, which is
        // what is being attached here.
        super.addView(layout);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Children added through this overload go into the inner row, since a HorizontalScrollView
     * holds a single direct child.
     */
    @Override public void addView(View child) {
        layout.addView(child);
    }

    public void add(String text, int id) {
        data.put(id, text);
        TextView textView = new TextView(context);
        textView.setTextColor(0xff9fa1b3);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(padding, 0, padding, 0);
        textView.setText(text);
        textView.setTag(id);
        layout.addView(textView, new LinearLayout.LayoutParams(-2, height));
        textView.setOnClickListener(this);
    }

    @Override public void onClick(View view) {
        resetTextView(view);
        // After 200 ms, scrolls so the clicked tab's left edge meets the view's left edge, as far
        // as the content allows.
        App.post(() -> smoothScrollTo(view.getLeft(), 0), 200);
    }

    public void current() {
        ((TextView)layout.getChildAt(current)).setTextColor(0xfffe4675);
    }

    private void resetTextView(View v) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            TextView view = (TextView) layout.getChildAt(i);
            if (v == view) {
                view.setTextColor(0xfffe4675);
                current = i;
                // The tag is the Integer id set by add, cast unchecked to E. callback2 also
                // receives the position and runs before callback.
                if (callback2 != null) callback2.run((E) view.getTag(), i);
                if (callback != null) callback.run((E) view.getTag());
            } else view.setTextColor(0xff9fa1b3);
        }
    }

    public void setChangedListener(VoidCallback<E> callback) {
        this.callback = callback;
    }

    public void setChangedListener(Void2Callback<E, Integer> callback) {
        this.callback2 = callback;
    }
}
