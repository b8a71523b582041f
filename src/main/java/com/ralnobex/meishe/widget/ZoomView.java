/*
 * Turns one- and two-finger touches into edits of the mask held in a MaskInfoData, which is shared
 * by reference with MaskView so both work on the same object. setMaskTypeAndInfo replaces that
 * object and gives a shape that has no centre yet a default place and size inside area().
 * onTouchEvent moves the centre, clamped to area(), once a drag passes the touch slop. A pinch
 * scales both sides by the change in finger distance and adds the change in finger angle to the
 * rotation. Every edit goes through changed(), which repaints MaskView and then tells the
 * listener.
 */
package com.ralnobex.meishe.widget;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.ralnobex.meishe.entity.MaskInfoData;

/**
 * Touch layer over the preview that edits the mask shape: one finger moves it inside the video
 * area, two fingers scale and turn it. The shape is kept in view coordinates in a MaskInfoData,
 * MaskView draws it, and each change is reported to the listener.
 */
public class ZoomView extends View {

    /**
     * DRAG starts with the first finger and ZOOM with the second; lifting any finger returns to
     * NONE, and only MOVE events in DRAG or ZOOM change the data.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM = 2;
    //遮罩最小边长
    private static final float MIN_SIZE = 20;

    /**
     * Touches are ignored until this has a nonzero type and a centre.
     */
    private MaskInfoData data = new MaskInfoData();
    private MaskView maskView;
    private OnDataChangeListener listener;
    //视频显示区域
    private RectF videoRect = new RectF();

    private int mode = MODE_NONE;
    /**
     * Previous finger position, so each MOVE shifts the centre only by the step since the last
     * event.
     */
    private PointF last = new PointF();
    /**
     * Where the drag began, used only for the slop test.
     */
    private PointF down = new PointF();
    /**
     * Finger distance and angle at the previous two-finger event; each MOVE applies only the
     * change since then.
     */
    private float lastSpan;
    private float lastAngle;
    /**
     * Set once a drag passes the slop or a second finger lands, and it stays set until the next
     * ACTION_DOWN; a set flag stops ACTION_UP from counting as a tap.
     */
    private boolean moved;
    private int touchSlop;

    public ZoomView(Context context) {
        this(context, null);
    }

    public ZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The system's touch slop, in pixels, for this display density.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMaskView(MaskView maskView) {
        this.maskView = maskView;
        // Hands over the current object; a later setMaskTypeAndInfo swaps data and hands the new
        // object over again.
        maskView.setMaskInfoData(data);
    }

    /**
     * The video is shown videoWidth x videoHeight, centred across this view and within a fragment
     * fragmentHeight high.
     */
    public void setVideoFragmentHeight(int fragmentHeight, int videoWidth, int videoHeight) {
        // Depends on getWidth(), so it needs layout done; with a width of 1080, a 720x1280 video
        // and a fragment 1400 high, the rect is (180, 60, 900, 1340).
        float left = (getWidth() - videoWidth) / 2f;
        float top = (fragmentHeight - videoHeight) / 2f;
        videoRect.set(left, top, left + videoWidth, top + videoHeight);
    }

    /**
     * Null data means no mask (type 0). A shape not placed yet starts in the middle of the video,
     * half as wide as the video's shorter side.
     */
    public void setMaskTypeAndInfo(int type, MaskInfoData info) {
        data = info == null ? new MaskInfoData() : info;
        // With null info the type is forced to 0, whatever type was passed.
        data.setMaskType(info == null ? 0 : type);
        // A shape that already has a centre keeps its place, size and rotation; for a 720x1280
        // area the default is a 360x360 shape at the area's centre with no rotation.
        if (data.getMaskType() != 0 && data.getLiveWindowCenter() == null) {
            RectF area = area();
            float size = Math.min(area.width(), area.height()) / 2;
            data.setLiveWindowCenter(new PointF(area.centerX(), area.centerY()));
            data.setMaskWidth(size);
            data.setMaskHeight(size);
            data.setRotation(0);
        }
        if (maskView != null) maskView.setMaskInfoData(data);
        // Runs even when the type is 0, so the listener also hears that the mask was removed.
        changed();
    }

    public MaskInfoData getMaskInfoData() {
        return data;
    }

    public void setOnDataChangeListener(OnDataChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The video area, or the whole view while it is not known yet.
     */
    private RectF area() {
        // Hands back the videoRect field itself rather than a copy; the callers here only read it.
        if (videoRect.width() > 0 && videoRect.height() > 0) return videoRect;
        return new RectF(0, 0, getWidth(), getHeight());
    }

    private void changed() {
        if (maskView != null) maskView.invalidate();
        if (listener != null) listener.onDataChanged();
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        // The angle runs from pointer 0 to pointer 1 in screen axes with y down, so an increase
        // turns clockwise, the same way canvas.rotate turns in MaskView; moving across ±180 gives
        // a step of about 360, which draws the same.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN means this view gets no more events from that gesture.
        if (data.getMaskType() == 0 || data.getLiveWindowCenter() == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = MODE_DRAG;
                moved = false;
                down.set(event.getX(), event.getY());
                last.set(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the arrival of the second finger starts a pinch; a third finger changes
                // nothing, and the pinch goes on reading pointers 0 and 1.
                if (event.getPointerCount() == 2) {
                    mode = MODE_ZOOM;
                    moved = true;
                    lastSpan = span(event);
                    lastAngle = angle(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    // Until the slop is passed, last stays at down, so the first applied step
                    // includes all the distance covered while still inside the slop.
                    if (Math.hypot(event.getX() - down.x, event.getY() - down.y) > touchSlop) moved = true;
                    if (!moved) return true;
                    RectF area = area();
                    PointF center = data.getLiveWindowCenter();
                    // Each axis is clamped on its own: a centre at x=850 moved by +100 in an area
                    // whose right edge is 900 stops at 900, while the shape itself may reach past
                    // the area.
                    float x = Math.max(area.left, Math.min(area.right, center.x + event.getX() - last.x));
                    float y = Math.max(area.top, Math.min(area.bottom, center.y + event.getY() - last.y));
                    data.setLiveWindowCenter(new PointF(x, y));
                    // last follows the finger even when the centre was clamped, so reversing
                    // direction moves the mask at once.
                    last.set(event.getX(), event.getY());
                    changed();
                } else if (mode == MODE_ZOOM && event.getPointerCount() >= 2) {
                    float span = span(event);
                    float angle = angle(event);
                    // A span of 0 means the two fingers touched the same spot; scaling is skipped
                    // there to avoid dividing by zero.
                    if (lastSpan > 0) {
                        // Example: a span that grows from 200 to 300 gives a rate of 1.5, so a 360
                        // side becomes 540; each side is floored to MIN_SIZE separately, so
                        // shrinking past the floor changes the aspect ratio.
                        float rate = span / lastSpan;
                        data.setMaskWidth(Math.max(MIN_SIZE, data.getMaskWidth() * rate));
                        data.setMaskHeight(Math.max(MIN_SIZE, data.getMaskHeight() * rate));
                    }
                    // The rotation is never wrapped and simply builds up across gestures.
                    data.setRotation(data.getRotation() + angle - lastAngle);
                    lastSpan = span;
                    lastAngle = angle;
                    changed();
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left behind starts no drag, so the mask does not jump to it.
                mode = MODE_NONE;
                return true;
            case MotionEvent.ACTION_UP:
                // A tap is a drag that never passed the slop; it is reported only for mask type 7.
                if (mode == MODE_DRAG && !moved && data.getMaskType() == 7 && listener != null) {
                    listener.onMaskTextClick();
                }
                mode = MODE_NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                return true;
        }
        return true;
    }

    /**
     * onDataChanged follows every edit and every setMaskTypeAndInfo, and onMaskTextClick follows a
     * tap as described above.
     */
    public interface OnDataChangeListener {
        void onDataChanged();

        void onMaskTextClick();
    }
}
