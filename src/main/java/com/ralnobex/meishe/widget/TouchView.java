/*
 * Builds a touchable container from layout attributes: an optional centred image sized by two
 * dimension attributes, then an optional text label. Whichever is created last is kept as view.
 * setIcon and setBackgroundResource act on that inner view, setFrameBackground on the container
 * itself, and click listeners go through an OnTouchFeedback touch listener.
 */
package com.ralnobex.meishe.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnobex.core.App;
import com.ralnobex.core.widget.Widget;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.listener.OnTouchFeedback;

public class TouchView extends Widget {
    private View view;

    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected void initAttrs() {
        TypedArray tl = context.obtainStyledAttributes(attrs, R.styleable.View);
        int icon = tl.getResourceId(7, 0);
        // The -2 defaults become WRAP_CONTENT after the int cast, so the image is created unless
        // both dimensions are set to 0.
        float width = tl.getDimension(9, -2);
        float height = tl.getDimension(8, -2);
        if (width != 0 || height != 0) {
            ImageView imageView = new ImageView(context);
            addView(imageView);
            imageView.setBackgroundResource(icon);
            FrameLayout.LayoutParams ll = new FrameLayout.LayoutParams(-2, -2);
            ll.width = (int) width;
            ll.height = (int) height;
            ll.gravity = Gravity.CENTER;
            imageView.setLayoutParams(ll);
            view = imageView;
        }
        String text = tl.getString(14);
        if (text != null) {
            TextView textView = new TextView(context);
            addView(textView);
            textView.setText(text);
            int color = tl.getColor(15, 0xff000000);
            textView.setTextColor(color);
            float size = tl.getDimension(16, App.px(14));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            // When text is given, the label replaces the image as view, so the gravity and
            // background setters act on the label.
            view = textView;
        }
        // Only exactly LEFT|TOP or RIGHT|TOP move view; any other value leaves it where it was
        // laid out.
        int icoGravity = tl.getInt(5, -1);
        tl.recycle();
        if (icoGravity != -1) {
            switch (icoGravity) {
                case Gravity.LEFT|Gravity.TOP:
                    FrameLayout.LayoutParams ll = (FrameLayout.LayoutParams) view.getLayoutParams();
                    ll.gravity = Gravity.LEFT | Gravity.TOP;
                    view.setLayoutParams(ll);
                    break;
                case Gravity.RIGHT|Gravity.TOP:
                    FrameLayout.LayoutParams ll2 = (FrameLayout.LayoutParams) view.getLayoutParams();
                    ll2.gravity = Gravity.RIGHT | Gravity.TOP;
                    view.setLayoutParams(ll2);
                    break;
            }
        }
    }

    public void setIcon(Drawable drawable) {
        view.setBackground(drawable);
    }

    @Override public void setOnClickListener(View.OnClickListener l) {
        // The listener is wrapped in OnTouchFeedback and installed as the touch listener rather
        // than as a normal click listener.
        setOnTouchListener(new OnTouchFeedback(l));
    }

    @Override public void setBackgroundResource(int resid) {
        // Redirects to the inner view; setFrameBackground is the way to reach the container's own
        // background.
        view.setBackgroundResource(resid);
    }

    public void setFrameBackground(int res) {
        super.setBackgroundResource(res);
    }
}
