/*
 * Draws the selection outline and four corner handles over the preview, and turns touches into
 * listener calls. The owner passes corners with setDrawRect, turns drawing on and off with
 * setDrawRectVisible, and feeds caption or sticker state through the other setters. A gesture runs
 * ACTION_DOWN, which picks a mode from the handle or box under the finger, then ACTION_MOVE, which
 * drags or scales and rotates once the finger passes the touch slop. ACTION_UP then fires the tap
 * action of the handle, if any. Without a listener, touches go to View's default handling.
 */
package com.ralnobex.meishe.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.ralnobex.core.App;

import java.util.ArrayList;
import java.util.List;

/**
 * Selection box drawn over the preview around the current caption (type 0) or sticker (type 1).
 * The corners are given in view coordinates in the order left-top, left-bottom, right-bottom,
 * right-top. Corner handles: left-top deletes, right-bottom scales and rotates, right-top cycles
 * the caption alignment or flips the sticker, left-bottom turns the caption between horizontal
 * and vertical or shows the sticker's sound state. A touch elsewhere is handed to the listener to
 * select; dragging inside moves, and a tap inside an item that was already selected edits it.
 */
public class DrawRect extends View {

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_DELETE = 2;
    private static final int MODE_SCALE = 3;
    private static final int MODE_ALIGN = 4;
    private static final int MODE_ORIENTATION = 5;

    /**
     * Handles and hit tests read fixed indexes 0 to 3, so fewer than four corners turns off both
     * drawing and handle hits.
     */
    private List<PointF> points = new ArrayList<>();
    //0字幕 1贴纸
    private int type;
    private boolean drawVisible;
    private boolean horizontal = true;
    //0左 1中 2右
    private int alignIndex;
    private boolean muteVisible;
    //0有声 1静音
    private int muteIndex;

    private OnTouchListener listener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();
    /**
     * At least 24 pixels, and a handle counts as hit anywhere within 1.5 times this distance of
     * its corner.
     */
    private float handleRadius = Math.max(App.px(12), 24);
    /**
     * A finger that stays within this distance of the down point is treated as a tap, not a move.
     */
    private int touchSlop;

    private int mode = MODE_NONE;
    private PointF down = new PointF();
    private PointF last = new PointF();
    private boolean moved;
    /**
     * Records whether the touch began inside the box before the listener could select another
     * item, and only then does a tap inside open editing.
     */
    private boolean wasSelected;

    public DrawRect(Context context) {
        this(context, null);
    }

    public DrawRect(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnTouchListener(OnTouchListener listener) {
        this.listener = listener;
    }

    /**
     * Takes a copy of the corners, so the caller's list may change afterwards.
     */
    public void setDrawRect(List<PointF> points, int type) {
        this.points = new ArrayList<>();
        for (PointF p : points) this.points.add(new PointF(p.x, p.y));
        this.type = type;
        invalidate();
    }

    public void setDrawRectVisible(boolean visible) {
        this.drawVisible = visible;
        invalidate();
    }

    public boolean isVisible() {
        return drawVisible;
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
        invalidate();
    }

    public void setAlignIndex(int alignIndex) {
        this.alignIndex = alignIndex;
        invalidate();
    }

    public void setMuteVisible(boolean visible) {
        this.muteVisible = visible;
        invalidate();
    }

    public void setStickerMuteIndex(int index) {
        this.muteIndex = index;
        invalidate();
    }

    /**
     * Ray casting: a point is inside when a ray to its right crosses the outline an odd number of
     * times. Fewer than three corners hold nothing.
     */
    public boolean clickPointIsInnerDrawRect(List<PointF> points, int x, int y) {
        if (points == null || points.size() < 3) return false;
        boolean inside = false;
        // j trails i by one, so each pass tests the edge from corner j to corner i, including the
        // edge from the last corner back to the first.
        for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
            PointF a = points.get(i);
            PointF b = points.get(j);
            // Edges that do not straddle y, horizontal ones included, are skipped, which also
            // keeps b.y - a.y from being zero. Example: for the square (0,0),(0,10),(10,10),(10,0)
            // and the point (5,5), only the edge at x 10 lies to the right, giving one crossing,
            // so the point is inside.
            if ((a.y > y) != (b.y > y) && x < (b.x - a.x) * (y - a.y) / (b.y - a.y) + a.x) {
                inside = !inside;
            }
        }
        return inside;
    }

    /**
     * Drops the listener and the corners when the screen goes away.
     */
    public void cleanUp() {
        listener = null;
        points = new ArrayList<>();
        drawVisible = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fewer than four corners would make the fixed indexes used below fail.
        if (!drawVisible || points.size() < 4) return;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(App.px(1.5f), 2));
        paint.setColor(Color.WHITE);
        path.reset();
        path.moveTo(points.get(0).x, points.get(0).y);
        for (int i = 1; i < points.size(); i++) path.lineTo(points.get(i).x, points.get(i).y);
        path.close();
        canvas.drawPath(path, paint);

        drawHandle(canvas, points.get(0), 0xFFE53935, "X");
        drawHandle(canvas, points.get(2), 0xFF1E88E5, "R");
        if (type == 0) {
            drawHandle(canvas, points.get(3), 0xFF43A047, alignIndex == 1 ? "C" : alignIndex == 2 ? "R" : "L");
            drawHandle(canvas, points.get(1), 0xFF8E24AA, horizontal ? "H" : "V");
        } else {
            drawHandle(canvas, points.get(3), 0xFF43A047, "F");
            if (muteVisible) drawHandle(canvas, points.get(1), muteIndex == 0 ? 0xFFFB8C00 : 0xFF757575, muteIndex == 0 ? "S" : "M");
        }
    }

    private void drawHandle(Canvas canvas, PointF p, int color, String label) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawCircle(p.x, p.y, handleRadius, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(handleRadius);
        paint.setTextAlign(Paint.Align.CENTER);
        // Moving the baseline down by a third of the radius puts the label near the centre of the
        // circle.
        canvas.drawText(label, p.x, p.y + handleRadius / 3, paint);
    }

    private boolean onHandle(int index, float x, float y) {
        if (points.size() < 4) return false;
        PointF p = points.get(index);
        return Math.hypot(x - p.x, y - p.y) <= handleRadius * 1.5f;
    }

    private PointF center() {
        PointF c = new PointF();
        for (PointF p : points) {
            // Dividing each corner before adding gives the mean corner position, the centre the
            // scale handle turns around.
            c.x += p.x / points.size();
            c.y += p.y / points.size();
        }
        return c;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) return super.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down.set(x, y);
                last.set(x, y);
                moved = false;
                mode = MODE_NONE;
                if (drawVisible) {
                    // Handles are tried in this order, so where two overlap on a small box the
                    // delete handle wins, and left-bottom counts only for captions.
                    if (onHandle(0, x, y)) mode = MODE_DELETE;
                    else if (onHandle(2, x, y)) mode = MODE_SCALE;
                    else if (onHandle(3, x, y)) mode = MODE_ALIGN;
                    else if (type == 0 && onHandle(1, x, y)) mode = MODE_ORIENTATION;
                }
                if (mode == MODE_NONE) {
                    // Measured against the box as it stood before the listener reselects.
                    wasSelected = drawVisible && clickPointIsInnerDrawRect(points, (int) x, (int) y);
                    // The listener selects whatever lies under the finger and updates the box.
                    listener.onTouchDown(new PointF(x, y));
                    // The listener may clear itself during onTouchDown, so it is checked again
                    // before it is used.
                    if (listener == null) return true;
                    // Tested again because onTouchDown may have moved the box to the item under
                    // the finger. A touch inside starts a drag, and anything else is reported as a
                    // click outside.
                    if (drawVisible && clickPointIsInnerDrawRect(points, (int) x, (int) y)) {
                        mode = MODE_DRAG;
                    } else {
                        listener.onBeyondDrawRectClick();
                    }
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once past the slop the gesture stays a move, so no tap action fires on ACTION_UP
                // even if the finger comes back.
                if (Math.hypot(x - down.x, y - down.y) > touchSlop) moved = true;
                if (!moved) return true;
                if (mode == MODE_DRAG) {
                    listener.onDrag(new PointF(last.x, last.y), new PointF(x, y));
                } else if (mode == MODE_SCALE) {
                    PointF c = center();
                    double before = Math.hypot(last.x - c.x, last.y - c.y);
                    double after = Math.hypot(x - c.x, y - c.y);
                    // A zero distance would make the ratio or the angle undefined, so that step is
                    // skipped. Example: before 100 and after 150 give a rate of 1.5.
                    if (before > 0 && after > 0) {
                        // Clockwise on screen is a negative angle for the timeline, whose y axis
                        // points up.
                        double angle = Math.toDegrees(Math.atan2(last.y - c.y, last.x - c.x) - Math.atan2(y - c.y, x - c.x));
                        // Example: last at (10,0) and new at (0,10) from the centre give 0 - 90 =
                        // -90, a clockwise quarter turn on screen. Angles of 170 and -170 give
                        // 340, which the wrap turns into -20.
                        if (angle > 180) angle -= 360;
                        if (angle < -180) angle += 360;
                        listener.onScaleAndRotate((float) (after / before), c, (float) angle);
                    }
                }
                // Each move reports the change since the previous event, not since ACTION_DOWN.
                last.set(x, y);
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    // A tap action needs the finger to lift on the same handle it went down on.
                    if (mode == MODE_DELETE && onHandle(0, x, y)) {
                        listener.onDel();
                    } else if (mode == MODE_ALIGN && onHandle(3, x, y)) {
                        if (type == 0) {
                            // Cycles 0, 1, 2, 0, and the listener is told only whether the new
                            // value is centre, which is index 1.
                            alignIndex = (alignIndex + 1) % 3;
                            listener.onAlignClick(alignIndex == 1);
                        } else {
                            listener.onHorizontalFlipClick();
                        }
                    } else if (mode == MODE_ORIENTATION && onHandle(1, x, y)) {
                        horizontal = !horizontal;
                        // After the toggle, horizontal false is reported as vertical true.
                        listener.onOrientationChange(!horizontal);
                    } else if (mode == MODE_DRAG && wasSelected) {
                        // Because wasSelected is required, a first tap on a newly selected item
                        // only selects it and does not open the editor.
                        listener.onEdit();
                    }
                }
                // onDel or onEdit may clear the listener, which is why it is checked here.
                if (listener != null) listener.onTouchUp(new PointF(x, y));
                mode = MODE_NONE;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // No listener call is made here, so a cancelled gesture gets no onTouchUp.
                mode = MODE_NONE;
                return true;
        }
        return true;
    }

    public interface OnTouchListener {
        void onTouchDown(PointF point);

        void onDrag(PointF start, PointF end);

        void onScaleAndRotate(float rate, PointF center, float angle);

        void onScaleXandY(float scaleX, float scaleY, PointF anchor);

        void onDel();

        void onEdit();

        void onTouchUp(PointF point);

        void onBeyondDrawRectClick();

        void onHorizontalFlipClick();

        void onAlignClick(boolean isAlignCenter);

        void onOrientationChange(boolean isVertical);
    }
}
