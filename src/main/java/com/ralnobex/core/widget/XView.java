/*
 * Wraps one view to change its horizontal position, scroll offset, width and foreground, and to
 * post work to the view's message queue. Every call to width(int), directly or through
 * width(float), postWidth, widthAdd or likeWidth, records the new width in preWidth, and widthTo
 * measures from that value. The smooth-scroll and add methods act only when the wrapped view is a
 * HorizontalScrollView or a ViewGroup, and do nothing for any other view.
 */
package com.ralnobex.core.widget;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.ralnobex.core.App;
import com.ralnobex.core.VoidCallback;

public class XView<T extends View> {

    /**
     * Last width passed to width(int), and the base for widthTo; it stays 0 until width(int) is
     * first called.
     */
    public int preWidth;

    public T view;

    public XView(T view) {
        this.view = view;
    }

    public void moveX(int x) {
        App.layoutLeft(view, x);
    }

    public void moveXTo(int size) {
        // The cast throws ClassCastException unless the parent gave the view margin layout params;
        // setting the params back is what requests the new layout.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.leftMargin = size;
        view.setLayoutParams(layoutParams);
    }

    public void moveXBy(int size) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Adds to the current margin, so a margin of 10 followed by moveXBy(-4) leaves 6.
        layoutParams.leftMargin += size;
        view.setLayoutParams(layoutParams);
    }

    public void scrollXBy(int size) {
        view.scrollBy(size, 0);
    }

    public int scrollX() {
        return view.getScrollX();
    }

    public void scrollX(int x) {
        view.setScrollX(x);
    }

    public void scrollX(float x) {
        // The cast truncates toward zero: 12.9 scrolls to 12 and -0.5 to 0.
        view.setScrollX((int) x);
    }

    public void width(int width) {
        App.width(view, width);
        preWidth = width;
    }

    public void width(float width) {
        width((int) width);
    }

    public void postWidth(int width) {
        // The width is fixed at call time and applied 50 ms later on the view's thread, recording
        // preWidth then.
        view.postDelayed(() -> width(width), 50);
    }


    public void widthAdd(int val) {
        // Reads the current width and sets it plus val, which also moves preWidth to the result.
        width(val + width());
    }

    public void widthTo(int ws) {
        // Does not update preWidth, so the offset never accumulates: with preWidth 200, calling
        // widthTo(30) twice leaves the width at 230.
        int w = preWidth + ws;
        App.width(view, w);
    }

    public void likeWidth(View src, int val) {
        // Posting to src reads its width once it has been laid out; before layout getWidth()
        // returns 0.
        src.post(() -> width(src.getWidth() + val));
    }

    public int width() {
        return App.width(view);
    }

    public int getLeft() {
        return view.getLeft();
    }

    public int getRight() {
        return view.getRight();
    }

    public void setBackgroundResource(int layouId) {
        view.setBackgroundResource(layouId);
    }

    public void setForeground(Drawable drawable) {
        // View.setForeground exists only from API 23, so on older devices the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setForeground(drawable);
        }
    }

    public void setForeground(int resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Drawable d = view.getContext().getDrawable(resId);
            view.setForeground(d);
        }
    }

    /**
     * Only the first delay is used; any further values are ignored, and with none the runnable is
     * posted without delay.
     */
    public void post(Runnable runnable, long... delayMillis) {
        if (delayMillis.length > 0) {
            view.postDelayed(runnable, delayMillis[0]);
        } else {
            view.post(runnable);
        }
    }

    public void postLeft(VoidCallback<Integer> callback) {
        // The position is read when the runnable runs, 10 ms later, not when postLeft is called.
        view.postDelayed(() -> callback.run((int) view.getLeft()), 10);
    }

    public void postRight(VoidCallback<Integer> callback) {
        view.postDelayed(() -> callback.run((int) view.getRight()), 10);
    }

    public void smoothScrollToX(int x, long delay) {
        // For any other view type nothing is scheduled, so the delay is skipped as well.
        if (view instanceof HorizontalScrollView) {
            view.postDelayed(() -> ((HorizontalScrollView) view).smoothScrollTo(x, 0), delay);
        }
    }

    public void smoothScrollToX(int x) {
        if (view instanceof HorizontalScrollView) {
            ((HorizontalScrollView) view).smoothScrollTo(x, 0);
        }
    }

    public void smoothScrollByX(int x) {
        if (view instanceof HorizontalScrollView) {
            ((HorizontalScrollView) view).smoothScrollBy(x, 0);
        }
    }

    public void add(View view, ViewGroup.LayoutParams params) {
        // The parameter shadows the field, so this.view is the wrapped container and view is the
        // child being added.
        if (this.view instanceof ViewGroup) {
            ((ViewGroup) this.view).addView(view, params);
        }
    }
}
