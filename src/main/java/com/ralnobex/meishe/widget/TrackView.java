/*
 * Track row widget from widget_track showing an icon, an optional placeholder text and a container
 * of clip rows. Built from XML, it reads the icon and placeholder from styled attributes; built in
 * code, it takes the icon, height and top margin directly. Rows come from CutLineView.view() and
 * can be counted for emptiness or all cleared.
 */
package com.ralnobex.meishe.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnobex.core.App;
import com.ralnobex.core.bind.Id;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.core.widget.Widget;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.component.CutLineView;

@Layout(R.layout.widget_track)
public class TrackView extends Widget {
    @Id private LinearLayout container;
    @Id private ImageView iconIm;
    @Id private TextView placeholderTx;
    private int icon;

    public TrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Height and top margin are passed through App.px; the icon is stored before init so onCreate
     * can apply it.
     */
    public TrackView(Context context, int icon, float h, float mt) {
        super(context);
        this.icon = icon;
        init(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, App.px(h));
        lp.topMargin = App.px(mt);
        setLayoutParams(lp);
    }

    @Override
    protected void initAttrs() {
        TypedArray ta = this.context.obtainStyledAttributes(this.attrs, R.styleable.View);
        // Attributes are read by index from the View styleable; the array is recycled before the
        // placeholder is applied.
        this.icon = ta.getResourceId(7, 0);
        String placeholder = ta.getString(14);
        ta.recycle();
        // Without a placeholder attribute the label is hidden, not left blank.
        if(null != placeholder){
            placeholderTx.setText(placeholder);
            App.show(placeholderTx);
        } else {
            App.gone(placeholderTx);
        }
    }

    @Override
    protected void onCreate() {
        iconIm.setBackgroundResource(icon);
    }

    public void addTrackItem(CutLineView lineView){
        // Each clip row spans the full width at App.px(32) high.
        container.addView(lineView.view(), new LinearLayout.LayoutParams(-1, App.px(32)));
    }

    public boolean isEmpty(){
        return container.getChildCount() == 0;
    }

    public void remove(){
        container.removeAllViews();
    }
}
