/*
 * Draws a crop rectangle over a dimmed area and turns touches into crop geometry. init inflates
 * the grid view as the rectangle, centres it horizontally at margin LEFT, wires the four corner
 * handles to OnMove and the grid body to onRootTouch, and creates the offscreen mask that onDraw
 * cuts the rectangle out of. Corner drags resize the rectangle through translateCustom or
 * translateProportion, depending on the ratio set by setProportion, and each resize passes through
 * translate's clamps. One-finger drags on the grid move it within the bounds; other touches reach
 * onTouchEvent, which reports pinches and pans to the ScaleListener. getRect and convert read the
 * final rectangle back.
 */
package com.ralnobex.meishe.activity.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.ralnobex.core.App;
import com.ralnobex.core.util.Logs;
import com.ralnobex.meishe.R;

public class CropView extends FrameLayout {

    private Bitmap mEraserBitmap;
    private Canvas mEraserCanvas;
    /**
     * Smallest allowed side, and the smallest gap kept from the lower and right limits: 50 passed
     * through App.px.
     */
    private final int MIN = App.px(50);
    /**
     * Active ratio as a menu id. The default p_source lets each side resize freely, and OnMove
     * reads this value on every move.
     */
    private int proportion = R.id.p_source;
    View root;
    private ScaleListener scaleListener;
    /**
     * Raw pointer position at ACTION_DOWN. Both the grid drag and onTranslate measure their
     * offsets from it.
     */
    private float lastX, lastY;
    /**
     * True from the second pointer going down until ACTION_UP. While it is set, one-finger grid
     * dragging stops and moves report scale instead.
     */
    private boolean finger = false;
    /**
     * top and left hold the grid's position at ACTION_DOWN. LEFT is the fixed margin that centres
     * the maxWidth-wide area on screen, and every horizontal limit is offset by it.
     */
    private int top, left, LEFT;
    public int maxWidth, maxHeight;
    /**
     * Pointer spacing when the pinch began, used as the divisor for every onScale factor.
     */
    private double distance;
    Context context;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilds the mask on each draw: fill it with translucent black, then clear the grid's
        // bounds with a CLEAR-mode paint so the crop area stays undimmed. It needs the mask bitmap
        // that init creates.
        super.onDraw(canvas);
        Rect bitmapRect = new Rect();
        bitmapRect.left = root.getLeft();
        bitmapRect.right = root.getRight();
        bitmapRect.top = root.getTop();
        bitmapRect.bottom = root.getBottom();
        Paint pt = new Paint();
        pt.setColor(Color.WHITE);
        pt.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        pt.setFlags(Paint.ANTI_ALIAS_FLAG);
        // Wiping the bitmap first removes the previous hole before the new one is cut.
        mEraserBitmap.eraseColor(Color.TRANSPARENT);
        mEraserCanvas.drawColor(0x99000000);
        mEraserCanvas.drawRect(bitmapRect, pt);
        canvas.drawBitmap(mEraserBitmap, 0, 0, null);
    }

    public void init(float left, float top, float width, float height) {
        // ViewGroups skip onDraw by default; this turns it on so the mask is painted.
        setWillNotDraw(false);
        // left and top are insets on each side, so a width of 1080 with left 40 gives a maxWidth
        // of 1000.
        maxWidth = (int) (width - 2 * left);
        maxHeight = (int) (height - 2 * top);
        root = LayoutInflater.from(context).inflate(R.layout.widget_grid, null);
        LayoutParams params = new LayoutParams(maxWidth, maxHeight);
        // With screenWidth 1080 and maxWidth 1000, LEFT is 40.
        this.LEFT = (App.screenWidth - maxWidth) / 2;
        params.leftMargin = LEFT;
        addView(root, params);
        setTouch(root, R.id.touchTL, R.id.touchBL, R.id.touchTR, R.id.touchBR);
        root.setOnTouchListener(onRootTouch);
        // The mask takes the view's current size, so init must run after layout; createBitmap
        // rejects a zero width or height.
        mEraserBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        mEraserCanvas = new Canvas(mEraserBitmap);
    }

    public void setProportion(int proportion) {
        this.proportion = proportion;
        switch (proportion) {
            // The free ratio keeps the current rectangle as it is.
            case R.id.p_source:
                break;
            case R.id.p_1_1:
                // Every fixed ratio starts from the full maxWidth and is centred vertically. For 16:9
                // with maxWidth 1000 the height is 562.5. Passing -1 means translate clamps height
                // and width independently; the tall ratios pass their ratio so width follows height.
                translate(maxWidth, maxWidth, (maxHeight - maxWidth) / 2f, LEFT, -1f);
                break;
            case R.id.p_16_9:
                translate(maxWidth * 9f / 16, maxWidth, (maxHeight - maxWidth * 9f / 16) / 2f, LEFT, -1f);
                break;
            case R.id.p_4_3:
                translate(maxWidth * 3f / 4, maxWidth, (maxHeight - maxWidth * 3f / 4) / 2f, LEFT, -1f);
                break;
            case R.id.p_9_16:
                translate(maxWidth * 16f / 9, maxWidth, (maxHeight - maxWidth * 16f / 9) / 2f, LEFT, 9f / 16);
                break;
            case R.id.p_3_4:
                translate(maxWidth * 4f / 3, maxWidth, (maxHeight - maxWidth * 4f / 3) / 2f, LEFT, 3f / 4);
                break;
        }
    }

    /**
     * Gives each handle its own OnMove, whose id decides which edges move. Each id must exist in
     * the inflated layout.
     */
    private void setTouch(View root, int... ids) {
        for (int id : ids) {
            root.findViewById(id).setOnTouchListener(new OnMove(id));
        }
    }

    /**
     * Records the rectangle when a handle drag starts, then rebuilds it from the total finger
     * offset since that start. This keeps rounding from building up across moves.
     */
    private class OnMove implements OnTouchListener {
        private float sx = -1, sy = -1;
        private boolean touch = false;
        int id, startTop = 0, startLeft = 0, height = maxHeight, width = maxWidth;

        protected OnMove(int id) {
            this.id = id;
        }

        @Override
        public boolean onTouch(View v, MotionEvent e) {
            float x;
            float y;
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A repeated ACTION_DOWN without an up in between keeps the first start point.
                    if (!touch) {
                        sx = e.getRawX();
                        sy = e.getRawY();
                        LayoutParams params = (FrameLayout.LayoutParams) root.getLayoutParams();
                        startTop = params.topMargin;
                        startLeft = params.leftMargin;
                        height = root.getHeight();
                        width = root.getWidth();
                    }
                    touch = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    y = e.getRawY() - sy;
                    x = e.getRawX() - sx;
                    if (proportion == R.id.p_source) translateCustom(id, height, y, width, x, startTop, startLeft);
                    // In fixed-ratio modes only vertical movement counts. Width changes by y and
                    // height by y times the inverse ratio, so at 16:9 a 160-pixel drag adds 160 to
                    // width and 90 to height.
                    if (proportion == R.id.p_16_9) translateProportion(id, height, y * 9f / 16, width, y, startTop, startLeft, 16f / 9);
                    if (proportion == R.id.p_4_3) translateProportion(id, height, y * 3f / 4, width, y, startTop, startLeft, 4f / 3);
                    if (proportion == R.id.p_1_1) translateProportion(id, height, y, width, y, startTop, startLeft, 1f);
                    if (proportion == R.id.p_9_16) translateProportion(id, height, y * 16f / 9, width, y, startTop, startLeft, 9f / 16);
                    if (proportion == R.id.p_3_4) translateProportion(id, height, y * 4f / 3, width, y, startTop, startLeft, 3f / 4);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touch = false;
                    break;
            }
            // Consumes every event, so a handle touch never starts a drag of the whole grid.
            return true;
        }
    };

    /**
     * Top handles shrink the rectangle as they move down and bottom handles grow it. The left-side
     * handles also shift left by the width change, so the right edge stays put.
     */
    private void translateProportion(int id, int height, float y, int width, float x, int startTop, int startLeft, float proportion) {
        switch (id) {
            case R.id.touchTL:
                translate(height - y, width - x, startTop + y, startLeft + x, proportion);
                break;
            case R.id.touchTR:
                translate(height - y, width - x, startTop + y, startLeft, proportion);
                break;
            case R.id.touchBL:
                translate(height + y, width + x, startTop, startLeft - x, proportion);
                break;
            case R.id.touchBR:
                translate(height + y, width + x, startTop, startLeft, proportion);
                break;
        }
    }

    /**
     * Each handle moves its own two edges and leaves the opposite ones fixed. The left handles add
     * x to left and take it from width, and the top handles do the same with y and top.
     */
    private void translateCustom(int id, int height, float y, int width, float x, int startTop, int startLeft) {
        switch (id) {
            case R.id.touchTL:
                translate(height - y, width - x, startTop + y, startLeft + x, -1);
                break;
            case R.id.touchTR:
                translate(height - y, width + x, startTop + y, startLeft, -1);
                break;
            case R.id.touchBL:
                translate(height + y, width - x, startTop, startLeft + x, -1);
                break;
            case R.id.touchBR:
                translate(height + y, width + x, startTop, startLeft, -1);
                break;
        }
    }

    /**
     * Clamps, then applies. top stays between 0 and MIN above the view's bottom. height stops at
     * the lower bound, width at maxWidth, and both sides at MIN or more. left stays between LEFT
     * and LEFT plus maxWidth minus MIN. proportion is width over height, and when it is not -1 a
     * capped side recomputes the other.
     */
    private void translate(float height, float width, float top, float left, float proportion) {
        if (top < 0) top = 0;
        if (top > getHeight() - MIN) top = getHeight() - MIN;
        // With maxHeight 1000, top 300 and height 800, height becomes 700, and at 9:16 the width
        // becomes 393.75.
        if (height > maxHeight - top) {
            height = maxHeight - top;
            if (proportion != -1) width = height * proportion;

        }
        if (height < MIN) height = MIN;
        if (width > maxWidth) {
            width = maxWidth;
            if (proportion != -1) height = width / proportion;
        }
        if (width < MIN) width = MIN;
        if (left < LEFT) left = LEFT;
        if (left > LEFT + maxWidth - MIN) left = LEFT + maxWidth - MIN;

        LayoutParams params = (FrameLayout.LayoutParams) root.getLayoutParams();
        params.topMargin = (int) top;
        params.leftMargin = (int) left;
        params.height = (int) height;
        params.width = (int) width;
        root.setLayoutParams(params);
    }

    /**
     * Keeps the grid inside the maxWidth by maxHeight area. With LEFT 40, maxWidth 1000 and a
     * 400-wide grid, leftMargin stays between 40 and 640. It uses top, left, lastX and lastY,
     * which onTouchEvent records on ACTION_DOWN through the final return.
     */
    private OnTouchListener onRootTouch = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            if (ev.getAction() == MotionEvent.ACTION_MOVE && !finger && ev.getPointerCount() == 1) {
                float x = ev.getRawX() - lastX;
                float y = ev.getRawY() - lastY;
                LayoutParams params = (FrameLayout.LayoutParams) root.getLayoutParams();
                if(top+y<0){
                    params.topMargin=0;
                }else if(top+y>maxHeight-root.getHeight()){
                    params.topMargin=maxHeight-root.getHeight();
                }else {
                    params.topMargin = (int) (top +y);
                }
                if(left+x<LEFT){
                    params.leftMargin=LEFT;
                }else if(left+x>LEFT+maxWidth-root.getWidth()){
                    params.leftMargin = LEFT+maxWidth-root.getWidth();
                }else {
                    params.leftMargin = (int) (left + x);
                }
                root.setLayoutParams(params);
                return true;
            }
            // Down, up, pinch moves and extra pointers go to onTouchEvent, so those reach the
            // ScaleListener while one-finger grid moves do not.
            return onTouchEvent(ev);
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // scaleListener must be set before any touch, because every move and up calls it.
        switch (event.getAction()){
            case MotionEvent. ACTION_MOVE:
                if(finger&&event.getPointerCount()>1){
                    // The factor is measured from the spacing at pointer-down, not from the last
                    // move: fingers twice as far apart give 2.
                    Double f = distance(event) / distance;
                    scaleListener.onScale(f.floatValue());
                }else {
                    float x = event.getRawX() - lastX;
                    float y = event.getRawY() - lastY;
                    scaleListener.onTranslate(x,y,root.getTop(), root.getLeft(), maxWidth, maxHeight, root.getWidth(), root.getHeight());
                }
                break;
            case MotionEvent. ACTION_UP:
                scaleListener.onTranslateComplete();
                if(finger) scaleListener.onScaleComplete();
                finger = false;
                break;
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                top = root.getTop();
                left = root.getLeft();
                break;
            // getAction keeps the pointer index in its upper bits, so 261 matches only pointer
            // index 1 going down; a third finger does not reset the distance.
            case 261:   //ACTION_POINTER_DOWN
                distance = distance(event);
                finger = true;
                break;
        }
        return true;
    }

    /**
     * Euclidean distance between pointers 0 and 1 in view coordinates; the locals x and y both
     * hold x coordinates. It needs at least two pointers.
     */
    private Double distance(MotionEvent event) {
        float x = event.getX(0);
        float y = event.getX(1);
        float X = (y - x) * (y - x) + (event.getY(1) - event.getY(0)) * (event.getY(1) - event.getY(0));
        return Math.sqrt(X);
    }

    /**
     * x is measured from LEFT, so it is 0 at the crop area's left bound.
     */
    public CropRect getRect() {
        CropRect rect = new CropRect();
        rect.x = root.getLeft()-LEFT;
        rect.y = root.getTop();
        rect.w = root.getWidth();
        rect.h = root.getHeight();
        return rect;
    }

    /**
     * Fills slots 0 to 3 with the scaled left, top, right and bottom, 4 and 5 with dy and dx, 6
     * with the scale, and 7 with the unscaled left edge.
     */
    public float[] convert() {
        float[] cropinfo = new float[8];
        CropRect rect = getRect();

        float left = rect.x;
        float top = rect.y;
        float width = rect.w;
        float height = rect.h;
        float nw = (float) maxWidth, nh = (float) maxHeight;

        // The left offset cancels out, so dx reduces to 1 minus width over maxWidth and dy to 1
        // minus height over maxHeight; the position does not change the result. A 500-wide crop in
        // 1000 gives dx 0.5 and rightBase 0.5.
        float dx = -(1f - left * 2f / nw - (1f - (left + width) * 2f / nw));
        dx = (2 + dx) / 2;
        float dy = -(1f - top * 2f / nh - (1f - (top + height) * 2f / nh));
        dy = (2 + dy) / 2;

        float topBase = 1 - dy, bottomBase = -(topBase);
        float rightBase = 1 - dx, leftBase = -(rightBase);
        Logs.e("坐标 >> ", leftBase, rightBase, topBase, bottomBase);

        cropinfo[7] = leftBase;

        float w = rightBase - leftBase;
        float h = topBase - bottomBase;

        // Scale so the longer side of the crop region fills the normalized range [-1, 1]
        float scale;
        // w/h equals the pixel ratio times maxHeight over maxWidth, so this branch runs only when
        // maxHeight exceeds maxWidth. For a 500 by 400 crop in 1000 by 800, w and h are 1 and the
        // ratio is 1.25. The else branch then gives scale 2 and the edges -1, 1, 1, -1.
        if (w / h > getRatioValue()) {
            scale = 2f / w;
            cropinfo[0] = -1f;
            cropinfo[1] = topBase * scale;
            cropinfo[2] = 1f;
            cropinfo[3] = bottomBase * scale;
        } else {
            scale = 2f / h;
            cropinfo[0] = leftBase * scale;
            cropinfo[1] = 1f;
            cropinfo[2] = rightBase * scale;
            cropinfo[3] = -1f;
        }
        cropinfo[4] = dy;
        cropinfo[5] = dx;
        cropinfo[6] = scale;
        return cropinfo;
    }

    /**
     * Pixel width over height of the grid. A zero height yields infinity rather than an exception.
     */
    public float getRatioValue() {
        return root.getWidth() * 1.0f / root.getHeight();
    }

    /**
     * onScale gets the total factor since the pinch began. onTranslate gets the raw offset since
     * ACTION_DOWN, plus the grid's position and size and the bounds. Both Complete calls arrive on
     * ACTION_UP.
     */
    public interface ScaleListener {
        public void onScale(float scale);
        public void onScaleComplete();

        public void onTranslate(float x, float y, int top, int left, int maxWidth, int maxHeight, int width, int height);
        public void onTranslateComplete();
    }

    public void setScaleListener(ScaleListener scaleListener) {
        this.scaleListener = scaleListener;
    }
}
