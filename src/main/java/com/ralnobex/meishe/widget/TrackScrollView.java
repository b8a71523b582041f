/*
 * Horizontal track scroller that routes touches to one of three jobs: scrolling and seeking,
 * two-finger zoom, or clip editing. While scrollEnabled is true, one-finger moves scroll the view,
 * and onScrollChanged turns the offset into a 0–1 fraction that the player seeks to and then
 * pauses. Two-finger moves produce a zoom ratio that is reported through OnZoomListener and
 * committed to TrackLayout.z when a pointer lifts. When the "SCROLL_ENABLE" store entry turns
 * scrolling off, moves go to the current CutItem and the drag CutLineView, and the next up or
 * cancel turns scrolling back on. setPlayController links both ways, and the player scrolls this
 * view back through smoothScrollTo(float).
 */
package com.ralnobex.meishe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.ralnobex.core.App;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.component.CutItem;
import com.ralnobex.meishe.component.CutLineView;

public class TrackScrollView extends HorizontalScrollView {
    private ScrollHandler scrollHandler;
    public boolean scrollEnabled = true;
    public int dragStatus = 0;//0 解锁 1 选中 2 拖动
    public CutLineView dragView;
    public CutItem currentCutView;//当前操作的试图
    private OnZoomListener onZoomListener;
    /**
     * Pointer distance at the start of a pinch; 0 means no pinch is in progress, and a positive
     * value makes onTouchEvent consume the event instead of scrolling.
     */
    private double finger = 0;
    /**
     * Ratio of start distance to current distance; it is reset to 1 after each pinch.
     */
    private double zoom = 1;
    /**
     * Set when the player drives the scroll, so onScrollChanged does not seek back; a user move
     * clears it.
     */
    protected boolean isAutoScroll = false;
    protected VideoControllerView playController;
    /**
     * True once a one-finger move has happened in this gesture; an up with it still false counts
     * as a tap for onMotionUp.
     */
    private boolean scroll = false;
    private Runnable onMotionUp;

    public TrackScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.scrollHandler = new ScrollHandler(this);
        // The store callback passes an array whose first element is the new scrollEnabled flag and
        // whose second is the CutItem to edit.
        App.store.putVoid("SCROLL_ENABLE", os -> {
            this.scrollEnabled = (Boolean) os[0];
            this.currentCutView = (CutItem) os[1];
        });
    }

    /**
     * Straight-line distance between pointers 0 and 1, so it needs two pointers; offsets of 3 and
     * 4 give 5.
     */
    private double distance(MotionEvent e){
        float x = Math.abs(e.getX(0) - e.getX(1));
        float y = Math.abs(e.getY(0) - e.getY(1));
        return Math.sqrt(x * x + y * y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Checked before either branch, and scroll is only cleared later in the same event, so an
        // up after a scroll move does not fire the callback.
        if (e.getAction() == MotionEvent.ACTION_UP && !this.scroll) {
            this.onMotionUp.run();
        }
        int count = e.getPointerCount();
        if (scrollEnabled) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    isAutoScroll = false;
                    if (count == 2) {
                        double fingers = distance(e);
                        // The first two-finger move fixes the baseline; 200 px then 400 px gives
                        // zoom 0.5 (spreading), while 400 then 200 gives 2.
                        if(finger == 0) finger = fingers;
                        zoom = finger / fingers;
                        onZoomListener.changed(playController.getDuration() / 1000, zoom); //毫秒
                    } else {
                        scroll = true;
                    }
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_POINTER_2_UP: {
                    // Commits the pinch with a floor at minZ: z 100 × zoom 0.5 is 50, raised to
                    // minZ if minZ is 60. finger and zoom are then reset so the next pinch starts
                    // fresh.
                    int z = (int)(TrackLayout.z * zoom);
                    TrackLayout.z = z < TrackLayout.minZ ? TrackLayout.minZ : z;
                    finger = 0;
                    zoom = 1;
                    onZoomListener.complete();
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    scrollHandler.send(this, 100);
                    scroll = false;
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    scrollHandler.send(this, 100);
                    scroll = false;
                    break;
                }
            }
            // Consumes events mid-pinch so the underlying HorizontalScrollView does not also
            // scroll.
            if(finger > 0) return true;
            return super.onTouchEvent(e);
        } else {
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (count == 1) {
                        if (this.currentCutView != null) {
                            // Passes the touch x in content coordinates (view x plus scroll
                            // offset), along with the offset itself.
                            this.currentCutView.move(e.getX() + getScrollX(), getScrollX());
                        }
                    }
                    if (dragStatus >= 1) {
                        // Uses the raw screen x, not the view-relative x.
                        dragView.drag(e.getRawX());
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    // Ends edit mode: scrolling is restored, the cut is applied, the zoom labels
                    // are refreshed with the current zoom, and any drag is released.
                    this.scrollEnabled = true;
                    if (this.currentCutView != null) {
                        this.currentCutView.cut();
                    }
                    refreshTimeZoom();
                    if(dragStatus >= 1){
                        dragStatus = 0;
                        dragView.dragOut();
                    }
                    break;
                }
            }
            // Every event is consumed in edit mode, so the view never scrolls while editing.
            return true;
        }
    }

    @Override
    protected void onScrollChanged(int x, int t, int oldX, int oldT) {
        super.onScrollChanged(x, t, oldX, oldT);
        if(!this.isAutoScroll) {
            // Offset over maximum range: x 300 with maxScrollX 1200 seeks to 0.25.
            float f = (float) x / maxScrollX();
            playController.seek(f);
            playController.pause();
        }
    }

    protected final float maxScrollX(){
        // Scrollable range is the width of the videoTrackLy child minus App.px(42); it is used
        // both ways, in onScrollChanged and smoothScrollTo.
        return findViewById(R.id.videoTrackLy).getWidth() - App.px(42);
    }

    public void setPlayController(VideoControllerView playController){
        this.playController = playController;
        this.playController.setTrackScroll(this);
    }

    public void smoothScrollTo(float f){
        // Flag set before scrolling so the resulting onScrollChanged skips the seek; 0.25 of 1200
        // scrolls to 300.
        this.isAutoScroll = true;
        smoothScrollTo((int)(maxScrollX() * f), 0);
    }

    public void refreshTimeZoom(){
        this.onZoomListener.changed(playController.getDuration() / 1000, this.zoom);
    }

    public void setOnZoomListener(OnZoomListener onZoomListener){
        this.onZoomListener = onZoomListener;
    }

    public interface OnZoomListener {
        void changed(long d,  double v);
        void complete();
    }

    public void setOnMotionUp(Runnable listener){
        this.onMotionUp = listener;
    }
}
