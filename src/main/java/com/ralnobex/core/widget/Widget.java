/*
 * Serves as a FrameLayout base for custom views whose content comes from a @Layout annotation. The
 * XML constructor inflates that layout into this frame, runs bindView, keeps the R.id.layout child
 * as a ViewGroup, and then calls initAttrs, gets the NvsStreamingContext and calls onCreate. The
 * context-only constructor does none of this; the caller has to run init, which repeats those
 * steps without initAttrs.
 */
package com.ralnobex.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meicam.sdk.NvsStreamingContext;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.core.bind.ViewBinder;
import com.ralnobex.meishe.R;

public abstract class Widget extends FrameLayout implements ViewBinder {

    protected Context context;
    protected AttributeSet attrs;

    protected ViewGroup layout;

    protected NvsStreamingContext nvsContext;

    public Widget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        initView();
        initAttrs();
        nvsContext = NvsStreamingContext.getInstance();
        onCreate();
    }

    /**
     * Leaves context, layout and nvsContext unset until init is called.
     */
    public Widget(Context context) {
        super(context);
    }

    protected void init(Context context) {
        this.context = context;
        initView();
        nvsContext = NvsStreamingContext.getInstance();
        onCreate();
    }

    protected void initAttrs() { }

    protected void initView() {

        Layout layout = getClass().getAnnotation(Layout.class);
        if (layout != null) {

            // Inflating without a parent drops the layout root's own layout_ attributes, so it
            // takes the frame's default params when it is added.
            View view =  LayoutInflater.from(context).inflate(layout.value(), null);
            addView(view);
            bindView();

            View layout_layout = findView(R.id.layout);
            if (layout_layout != null) {
                // The child with id layout must be a ViewGroup, because it is cast without a
                // check.
                this.layout = (ViewGroup) layout_layout;
            }
        }
    }

    protected void onCreate() {

    }

    @Override
    public View findView(int id) {
        // Searches this frame's whole hierarchy, including the inflated child, so it works only
        // after initView has added it.
        return super.findViewById(id);
    }
}
