/*
 * Draws a selectable trim strip over a clip's thumbnail row and turns drags of its two handles
 * into new cut-in and cut-out points. A changed layout builds five rectangles from in, trimInX and
 * trimOutX: two handles, the kept cover between them, and shaded areas outside them. onDraw paints
 * these according to the selection flag showCut and the long-press flag isLong. An ACTION_DOWN on
 * a handle sets touchIn or touchOut, move(float, int) then drags that handle, and cut() stores the
 * new trim points, resizes and scrolls the thumbnail strip and track, and runs onCut. When a drag
 * reaches the fast threshold, a loop reposts itself every 5 through App.post and steps a handle by
 * FW until a limit is reached or breakFast clears isFast.
 */
package com.ralnobex.meishe.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.ralnobex.core.App;
import com.ralnobex.core.ReturnCallback;
import com.ralnobex.core.VoidCallback;
import com.ralnobex.core.util.Logs;
import com.ralnobex.core.widget.XView;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.widget.TrackScrollView;
import com.ralnobex.meishe.widget.TrimContentView;

/**
 * 裁剪视频View
 *
 */
public class TrimView extends View implements CutItem {

    /**
     * PRE_WIDTH is the narrowest cover the handles may leave; PADDING is both handle widths
     * together, so one handle is PRE_PADDING wide.
     */
    public static final int PRE_WIDTH = App.px(50);
    protected static final int PADDING = App.px(42);
    protected static final int PRE_PADDING = PADDING / 2;
    /**
     * TOUCH_X_MAX and TOUCH_X_MIN are screen x positions one handle plus one minimum cover in from
     * each edge. FAST_END and FAST_START restate them as offsets from screen centre, which is how
     * move measures drag distance. Example: screen 1080, PRE_PADDING 63 and PRE_WIDTH 150 give
     * TOUCH_X_MAX 867, PRE_SCREEN_WIDTH 540, FAST_END 327 and FAST_START -327.
     */
    protected static final int TOUCH_X_MAX = App.screenWidth - PRE_PADDING - PRE_WIDTH;
    protected static final int TOUCH_X_MIN = PRE_PADDING + PRE_WIDTH;
    protected static final int PRE_SCREEN_WIDTH = App.screenWidth / 2;
    protected static final int FAST_END = TOUCH_X_MAX - PRE_SCREEN_WIDTH;
    protected static final int FAST_START = TOUCH_X_MIN - PRE_SCREEN_WIDTH;
    /**
     * FW is both the pixel step of each fast-move tick and how far the finger may drift and still
     * count as a long press.
     */
    protected static final int FW = 20;
    /**
     * isFast is true while a fast-move loop is running; isFull makes cut ignore the thumbnail
     * scroll once setInPointFull was used.
     */
    protected boolean isFast, isFull;

    /**
     * 0-停止 | 1,2-入点快速移动 | 3,4-出点快速移动
     */
    protected int fastState = 0;
    /**
     * Cut-in and cut-out positions in track pixels, measured from the clip start; createRectF lays
     * the handles from them for non-zero trimType, and cut and the fast loops rewrite them.
     */
    protected int trimInX, trimOutX;
    /**
     * Selected state: handles are hit-tested and drawn only while this is true.
     */
    protected boolean showCut;
    /**
     * Caps the laid-out width in onLayout and the out handle in interceptTrimOutX and the fast
     * loops, so it matters before the first layout.
     */
    protected int maxWidth;
    /**
     * Set by a confirmed long press and cleared by dragOut; while set, onDraw shows the drag
     * overlay instead of the handles.
     */
    protected boolean isLong;
    /**
     * Which handle the last ACTION_DOWN hit; move acts only on a set flag, and cut clears both.
     */
    protected boolean touchIn, touchOut;
    /**
     * Defaults to 0; it is subtracted from track scroll and touch positions and added back
     * whenever the track is scrolled.
     */
    private ReturnCallback<Integer> front = () -> 0;
    private XView<HorizontalScrollView> thumb;
    private XView<TrackScrollView> scroll;
    private Context context;
    private Drawable staticImage, coverImage, dragImage;
    private Drawable coverInImage, coverOutImage;
    private Bitmap inImage, outImage;
    /**
     * Receives the position under the moving handle after each drag step or fast tick.
     */
    private VoidCallback<Float> seek = v -> {
    };
    /**
     * Replaced by createInImage with the small or large strip height before any rect is built.
     */
    private int height = App.px(52);
    private int width;

    /**
     * coverRect is the kept span, inRect and outRect are the handle images, and coverInRect and
     * coverOutRect are the shaded areas outside them; all stay null until the first changed
     * layout.
     */
    private TrimRect coverRect;
    private TrimRect coverInRect;
    private TrimRect coverOutRect;
    private TrimRect inRect;
    private TrimRect outRect;

    /**
     * True when the thumbnail strip is a TrimContentView; selects compact images, a 32px height
     * and insets for the shaded areas.
     */
    private boolean small;

    /**
     * 0-静止
     * 1-向左移动
     * 2-向右移动
     */
    private int direction = 0;
    /**
     * 长按监听
     */
    private View.OnLongClickListener onLongClickListener;
    /**
     * Time of the last ACTION_DOWN while a long-press listener is set; 0 means no press is
     * pending.
     */
    private long clickTimes=0;
    /**
     * touchX and touchY hold the raw down position; lastRawX and lastRawY hold the latest raw
     * position of any event, and longClick compares them.
     */
    private float touchX;
    private float touchY;
    private float lastRawX;
    private float lastRawY;
    /**
     * Track scroll minus front when a handle was hit; move subtracts it when the in handle passes
     * the left edge.
     */
    private int onTouchScrollX;
    private Runnable onClick;
    private Runnable onCut;
    private Runnable onMove;

    /**
     * 入点
     */
    protected int in = 0;
    /**
     * 裁剪类型
     */
    private int trimType;

    public TrimView(Context context, HorizontalScrollView thumb, int trimType) {
        super(context);
        // small must be decided before createInImage chooses resources.
        small=thumb instanceof TrimContentView;
        this.context = context;
        this.trimType = trimType;
        this.thumb = new XView<>(thumb);
        createInImage();
    }

    /**
     * Needed before any handle drag, since move and the fast loops scroll this track.
     */
    public void setScroll(TrackScrollView scroll) {
        this.scroll = new XView<>(scroll);
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    /**
     * Sets the kept width from the in side but never lets the right edge pass getWidth() -
     * PRE_PADDING. In that case the right edge is pinned and the thumbnail strip resized to match.
     * Example: view 800, PRE_PADDING 63, left 163, w 700 gives 863 > 737, so the right edge is
     * pinned at 737 and the cover becomes 574. Does nothing before the first layout.
     */
    public void setCoverWidth(int w) {
        if (coverRect == null) return;
        int val = getWidth() - PRE_PADDING;
        if (coverRect.left + w > val) {
            coverRect.moveR(val);
            thumb.width(coverRect.width());
        } else {
            coverRect.width(w);
        }
        outRect.move(coverRect.right);
        invalidate();
    }

    public void setOnClick(Runnable onClick) {
        this.onClick = onClick;
    }

    public void setOnCut(Runnable onCut) {
        this.onCut = onCut;
    }

    public void setFront(ReturnCallback<Integer> front) {
        this.front = front;
    }

    public void setSeek(VoidCallback<Float> seek) {
        this.seek = seek;
    }

    public void setOnMove(Runnable onMove) {
        this.onMove = onMove;
    }

    public float thumbWidth() {
        return thumb.width();
    }

    /**
     * Updates in, which createRectF and move read, and shifts the thumbnail strip so it starts one
     * handle width right of in.
     */
    public void setInPoint(int in) {
        this.in = in;
        thumb.moveXTo(this.in + PRE_PADDING);
    }

    /**
     * Moves the thumbnail strip without changing in, and sets isFull so cut skips the thumbnail
     * scroll.
     */
    public void setInPointFull(int in) {
        isFull = true;
        thumb.moveXTo(in + PRE_PADDING);
    }

    private void createInImage() {
        int fill, normal, front, behind, cover;
        if (small) {
            fill = R.drawable.bk_track_small_fill;
            normal = R.drawable.bk_track_small_fill_normal;
            front = R.drawable.track_cut_small_front;
            behind = R.drawable.track_cut_small_behind;
            cover = R.drawable.bk_track_small_cover;
            // Height follows the strip size so handle bitmaps and rects match the strip.
            height = App.px(32);
        } else {
            fill = R.drawable.bk_track_fill;
            normal = R.drawable.bk_track_fill_normal;
            front = R.drawable.track_cut_front;
            behind = R.drawable.track_cut_behind;
            cover = R.drawable.bk_track_cover;
            height = App.px(52);
        }
        // Images are loaded only on Lollipop and later, through Context.getDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            inImage = BitmapFactory.decodeResource(context.getResources(), front);
            // Handle bitmaps are scaled to one handle width by the strip height, the size of
            // inRect and outRect.
            inImage = Bitmap.createScaledBitmap(inImage, PRE_PADDING, height, false);
            outImage = BitmapFactory.decodeResource(context.getResources(), behind);
            outImage = Bitmap.createScaledBitmap(outImage, PRE_PADDING, height, false);
            coverImage = context.getDrawable(fill);
            staticImage = context.getDrawable(normal);
            // Fetched twice so the in and out shaded areas are separate Drawable objects, each
            // keeping the bounds onDraw gives it.
            coverInImage = context.getDrawable(cover);
            coverOutImage = context.getDrawable(cover);
            dragImage = context.getDrawable(R.drawable.bk_track_music_drag);
        }
    }

    private void createRectF() {
        // A video strip spans from in across the full width: handles at both ends, the cover
        // between, and coverOutRect zero-width at the right end.
        if (trimType == 0) {
            inRect = new TrimRect(this.in, 0,
                    this.in + PRE_PADDING, this.height);
            outRect = new TrimRect(this.in + this.width - PRE_PADDING, 0,
                    this.in + this.width, this.height);
            coverRect = new TrimRect(this.in + PRE_PADDING, 0,
                    this.in + this.width - PRE_PADDING, this.height);
            coverInRect = new TrimRect(
                    this.small ? PRE_PADDING : 0, 0,
                    this.in + (small ? PRE_PADDING : 0), height);
            coverOutRect = new TrimRect(
                    this.in + (this.small ? this.width - PRE_PADDING : this.width), 0,
                    this.in + (this.small ? this.width - PRE_PADDING : this.width), height);
        } else {
            // Other types place handles from the trim points. Example: trimInX 100, trimOutX 600,
            // in 0, PRE_PADDING 63 give inRect 100..163, outRect 663..726, and a cover 163..663 of
            // width 500, equal to trimOutX - trimInX.
            inRect = new TrimRect(this.trimInX + this.in, 0,
                    this.trimInX + this.in + PRE_PADDING, this.height);
            outRect = new TrimRect(this.trimOutX + this.in + PRE_PADDING, 0,
                    this.trimOutX + this.in + PADDING, height);
            coverRect = new TrimRect((int) inRect.right, 0, (int) outRect.left, height);
            coverInRect = new TrimRect(small ? PRE_PADDING : 0, 0, (int) inRect.right, height);
            coverOutRect = new TrimRect((int) outRect.left, 0, getWidth() - PRE_PADDING, height);
        }

    }



    /**
     * Only redraws; no rect or trim point is reset.
     */
    public void reset() {
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Rects are rebuilt only on a changed layout, so later changes to in or the trim points
        // reach them through move, cut or the fast loops.
        if (changed) {
            width = right - left;
            if (width > maxWidth) width = maxWidth;
            createRectF();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Shaded areas are drawn while selected and always on small strips, where each loses 2px
        // on its inner side next to the handle.
        if (showCut || small) {
            Rect rect = coverInRect.round();
            rect.right -= small ? 2 : 0;
            coverInImage.setBounds(rect);
            coverInImage.draw(canvas);
            rect = coverOutRect.round();
            rect.left += small ? 2 : 0;
            coverOutImage.setBounds(rect);
            coverOutImage.draw(canvas);
        }

        // Handles and the fill image appear only while selected and not long-pressed; otherwise
        // the normal image covers the kept span.
        if (showCut && !isLong) {
            coverImage.setBounds(coverRect.round());
            coverImage.draw(canvas);
            canvas.drawBitmap(inImage, null, inRect, null);
            canvas.drawBitmap(outImage, null, outRect, null);
        } else {
            staticImage.setBounds(coverRect.round());
            staticImage.draw(canvas);
        }

        if (isLong) {
            dragImage.setBounds(coverRect.round());
            dragImage.draw(canvas);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Saved on every event so a pending longClick sees where the finger is now.
        lastRawX = event.getRawX();
        lastRawY = event.getRawY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (showCut) {
                touchIn = inRect.contains(event.getX(), event.getY());
                touchOut = outRect.contains(event.getX(), event.getY());
                if (touchIn || touchOut) {
                    // Hitting a handle records the track scroll baseline and posts the
                    // SCROLL_ENABLE and VIBRATOR entries through App.store.
                    onTouchScrollX = scroll.scrollX() - front.run();
                    App.store("SCROLL_ENABLE", false, this);
                    App.store("VIBRATOR");
                } else {
                    // A tap off both handles of a selected strip runs onClick and deselects; a tap
                    // on an unselected strip runs onClick and selects it.
                    onClick.run();
                    showCut = false;
                }
            } else {
                onClick.run();
                showCut = true;
            }
            invalidate();


            // The check is posted 1010 after the down, just past the 1000 that longClick requires,
            // so an unbroken hold passes it.
            if (onLongClickListener!=null){
                isLong=false;
                touchX=event.getRawX();
                touchY=event.getRawY();
                clickTimes=System.currentTimeMillis();
                App.post(()->longClick(event),1010L);
            }

        }


        // Clearing clickTimes makes a pending longClick do nothing.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            clickTimes=0;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    private void longClick(MotionEvent event){
        // Fires only if no release came, the hold lasted over 1000, and the finger stayed within
        // FW of the down point; with touchX 400, lastRawX 380 to 420 passes.
        if (clickTimes>0&&
                System.currentTimeMillis()-clickTimes>1000L&&
                lastRawX>=touchX-FW&&
                lastRawX<=touchX+FW&&
                lastRawY>=touchY-FW&&
                lastRawY<=touchY+FW
        ){
            // Clearing clickTimes stops a later check from firing again for the same press.
            clickTimes=0;
            touchX=0;
            touchY=0;
            isLong=true;
            onLongClickListener.onLongClick(this);
            invalidate();
        }
    }

    /**
     * The listener is kept here and not passed to super, so only the timing in longClick decides a
     * long press.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        onLongClickListener = listener;
    }

    /**
     * Ends long-press state so onDraw shows handles or the normal image again.
     */
    public void dragOut() {
        clickTimes=0;
        touchX=0;
        touchY=0;
        isLong=false;
        invalidate();
    }

    @Override
    public void move(float x, int downX) {
        if (onMove != null) onMove.run();
        // Both moveX and downX lose front, so the drag distance moveX - downX compared with
        // FAST_END and FAST_START does not depend on front.
        float moveX = x - PRE_SCREEN_WIDTH;
        moveX -= front.run();
        downX -= front.run();
        //触碰左侧裁切点
        if (touchIn) {
            // While fast mode is armed and the drag stays past the threshold with room left, the
            // loop starts once and the finger is ignored; moving back inside stops it.
            if (fastState != 0) {
                if (moveX - downX > FAST_END && coverRect.width() > PRE_WIDTH) {
                    if (!isFast) {
                        isFast = true;
                        moveFast();
                    }
                    return;
                } else if (moveX - downX < FAST_START && coverRect.width() < trimOutX) {
                    if (!isFast) {
                        isFast = true;
                        moveFast();
                    }
                    return;
                } else {
                    breakFast();
                }
            }

            moveX = interceptTrimInX(moveX);
            // Crossing FAST_END while the previous move went right pins the handle at the
            // threshold and arms fastState 1; crossing FAST_START leftwards arms 2. direction
            // comes from the previous call. Example: FAST_END 327, downX 100, moveX 450 gives 427.
            int pre = downX + FAST_END;
            if (moveX - downX >= FAST_END&&direction==2) {
                moveX = pre;
                fastState = 1;
            }
            pre = downX + FAST_START;
            if (moveX - downX <= FAST_START&&direction==1) {
                moveX = pre;
                fastState = 2;
            }
            //切裁点左侧超出屏幕左边
            if (moveX < 0) {
                int val = (int) (downX - moveX);
                int coverWidth = trimOutX - trimInX + val - onTouchScrollX;
                coverRect.width(coverWidth);
                outRect.move(coverRect.right);
                scroll.scrollX(Math.min(val, coverWidth) + front.run());
                thumb.width(coverWidth);
            } else {
                inRect.move(moveX);
                coverInRect.moveR(inRect.right);
                coverRect.moveL(inRect.right);
                // Types 0 and 2 leave the thumbnail strip alone; others resize and move it to stay
                // under the cover.
                switch (trimType) {
                    case 0:
                    case 2: {
                        break;
                    }
                    default: {
                        thumb.width(coverRect.width());
                        thumb.moveXTo((int) inRect.right);
                        break;
                    }
                }
                invalidate();
            }
            seek.run(moveX + thumb.scrollX());
        }
        //触碰右侧裁切点
        if (touchOut) {

            if (fastState != 0) {
                // The out handle may grow the cover up to maxWidth - trimInX - PADDING and shrink
                // it down to PRE_WIDTH before fast mode stops.
                if (moveX - downX > FAST_END && coverRect.width() < maxWidth - trimInX - PADDING) {
                    if (!isFast) {
                        isFast = true;
                        moveFast();
                    }
                    return;
                } else if (moveX - downX < FAST_START && coverRect.width() > PRE_WIDTH) {
                    if (!isFast) {
                        isFast = true;
                        moveFast();
                    }
                    return;
                } else {
                    breakFast();
                }
            }

            // outX is clamped before moveX is pinned at a threshold, so the cover follows outX and
            // the pin affects only the thumbnail width and seek.
            float outX = interceptTrimOutX(moveX);
            int pre = (downX + FAST_START);
            if (moveX - downX <= FAST_START&&direction==1) {
                moveX = pre;
                fastState = 3;
            }
            pre = (downX + FAST_END);
            if (moveX - downX >= FAST_END&&direction==2) {
                moveX = pre;
                fastState = 4;
            }
            int val = (int) outX;
            // For type 2 outX is a right edge, capped at the view width less a handle; for other
            // types it is a width.
            switch (trimType) {
                case 2: {
                    coverRect.moveR(outX > getWidth() - PRE_PADDING ? getWidth() - PRE_PADDING : outX);
                    break;
                }
                default: {
                    coverRect.width(val);
                    break;
                }
            }

            outRect.move(coverRect.right);
            coverOutRect.moveL(outRect.left);

            // On a video strip, dragging past the original trimmed span widens the thumbnail strip
            // to the finger.
            if (trimType == 0) {
                if (outX > trimOutX - trimInX + in) {
                    thumb.width(moveX - in);
                }
            }
            // The thumbnail strip is never left narrower than the cover.
            if (coverRect.width() > thumb.width()) {
                thumb.width(coverRect.width());

            }
            invalidate();
            seek.run(trimOutX + moveX);
        }

        // Kept for the next call to decide fast mode; an early return in a fast branch skips this,
        // so the old direction stays while the loop runs.
        if (moveX - downX > 0) {
            direction = 2;
        } else if (moveX - downX < 0) {
            direction = 1;
        } else {
            direction = 0;
        }

    }

    private float interceptTrimInX(float moveX) {
        //目标位置小于-trimInX
        if (moveX < -trimInX) {
            moveX = -trimInX;
        }
        //目标位置小于入点
        if (small) {
            if (moveX < in) {
                moveX = in;
            }
        }
        //小于裁剪最小宽度
        if (coverRect.measureWidthByLeft(moveX + PRE_PADDING) <= PRE_WIDTH) {
            moveX = coverRect.right - PRE_WIDTH - PRE_PADDING;
        }
        return moveX;
    }

    /**
     * For trimType 2 the result is a right edge capped at maxWidth - PRE_PADDING + in. Otherwise
     * it is a cover width relative to trimInX. Example: maxWidth 1000, PADDING 126, trimInX 100,
     * in 0, moveX 950 gives 774. A video strip (trimType 0) has its handles drawn from in, not
     * trimInX (createRectF), so its moveX is already a cover width. Either way the lower bound
     * keeps the cover at least PRE_WIDTH.
     */
    private float interceptTrimOutX(float moveX) {
        if (trimType == 2) {
            if (moveX > maxWidth - PRE_PADDING + in) {
                moveX = maxWidth - PRE_PADDING + in;
            }
        } else {
            if (trimType == 0) moveX += trimInX;
            if (moveX > maxWidth - PADDING) {
                moveX = maxWidth - trimInX - PADDING + in;
            } else {
                moveX = moveX - trimInX + in;
            }
        }

        //目标位置小于最小宽度
        if (trimType == 2) {
            // For type 2 the floor is the laid-out inRect.right plus PRE_WIDTH. Example: PRE_WIDTH
            // 150, PRE_PADDING 63, in 0, trimInX 100 give 313.
            if (moveX < PRE_WIDTH + PRE_PADDING + in + trimInX) {
                moveX = PRE_WIDTH + PRE_PADDING + in + trimInX;
            }
        } else {
            if (moveX < PRE_WIDTH + in) {
                moveX = PRE_WIDTH + in;
            }
        }
        return moveX;


    }

    /**
     * fastState picks the loop: 1 moves the in handle right, 2 left, 3 shrinks the cover from the
     * right, 4 grows it.
     */
    private void moveFast() {
        if (fastState == 1) moveInFastBackward();
        if (fastState == 2) moveInFastForward();
        if (fastState == 3) moveOutFastForward();
        if (fastState == 4) moveOutFastBackward();
    }

    private void moveOutFastBackward() {
        // Each loop checks isFast first, so breakFast stops it at the next tick.
        if (isFast) {
            float val = coverRect.measureWidthByRight(coverRect.right + FW);
            // Limit example: maxWidth 1000, trimInX 100, PADDING 126 give a width of 774 for
            // non-type-2 strips.
            float max = maxWidth - trimInX - (trimType == 2 ? PRE_PADDING : PADDING);
            if (val > max) {
                breakFast();
                coverRect.width(maxWidth - trimInX - (trimType == 2 ? PRE_PADDING : PADDING));
                outRect.move(coverRect.right);
                thumb.width(coverRect.width() + ((trimType == 2) ? trimInX : 0));
                coverOutRect.moveL(outRect.left);
                // At the limit the track is scrolled so the out handle sits at FAST_END.
                scroll.scrollX(coverRect.width() - FAST_END + in + front.run() + ((trimType != 0) ? trimInX : 0));
            } else {

                // trimOutX follows the cover only while the thumbnail strip fits before the out
                // handle.
                if (thumb.width() <= outRect.left - PRE_PADDING) {

                    coverRect.moveR(coverRect.right + FW);
                    outRect.move(coverRect.right);
                    coverOutRect.moveL(outRect.left);
                    thumb.width(coverRect.width() + ((trimType == 2) ? trimInX : 0));
                    scroll.scrollXBy(FW);
                    trimOutX = (int) coverRect.width() + trimInX;
                } else {
                    coverRect.moveR(coverRect.right + FW);
                    outRect.move(coverRect.right);
                    coverOutRect.moveL(outRect.left);
                    thumb.width(coverRect.width() + ((trimType == 2) ? trimInX : 0));
                    scroll.scrollXBy(FW);
                }
                App.post(this::moveOutFastBackward, 5);
            }
            invalidate();
            seek.run(inRect.left + trimInX);
        }
    }

    private void moveOutFastForward() {
        if (isFast) {
            // The cover shrinks by FW per tick until it would fall under PRE_WIDTH, then is set to
            // exactly PRE_WIDTH.
            float val = coverRect.measureWidthByRight(coverRect.right - FW);
            float min = PRE_WIDTH;
            if (val < min) {
                breakFast();
                coverRect.width(PRE_WIDTH);
                outRect.move(coverRect.right);
                coverOutRect.moveL(outRect.left);
                scroll.scrollX(PRE_WIDTH - FAST_START + front.run() + in + (small ? trimInX : 0));
            } else {
                scroll.scrollXBy(-FW);
                coverRect.moveR(coverRect.right - FW);
                outRect.move(coverRect.right);
                coverOutRect.moveL(outRect.left);
                App.post(this::moveOutFastForward, 5);
            }
            invalidate();
            seek.run(inRect.left + trimInX);
        }
    }

    private void moveInFastBackward() {
        if (isFast) {
            // The in handle steps right by FW until the cover would fall under PRE_WIDTH. Stop
            // example: trimOutX 600, trimInX 100, PRE_WIDTH 150, in 0 place it at 350 for types 0
            // and 2.
            float val = coverRect.measureWidthByRight(coverRect.right - FW);
            float min = PRE_WIDTH;
            if (val < min) {
                breakFast();
                if (trimType == 0 || trimType == 2)
                    inRect.move(trimOutX - trimInX - PRE_WIDTH + in);
                else inRect.move(trimOutX - PRE_WIDTH);
                scroll.scrollX((int) inRect.left - FAST_END + front.run());
            } else {
                inRect.move(inRect.left + FW);
                scroll.scrollXBy(FW);
                App.post(this::moveInFastBackward, 5);
            }
            // On every tick the cover, out handle and shaded area follow the in handle.
            coverRect.moveL(inRect.right);
            outRect.move(coverRect.right);
            coverInRect.moveR(inRect.right);
            invalidate();
            seek.run(inRect.left + thumb.scrollX());
        }
    }

    private void moveInFastForward() {
        if (isFast) {
            // Once the cover would exceed trimOutX, the handle returns to 0, the cover runs to
            // trimOutX + in + PRE_PADDING, the thumbnail scroll resets and trimInX becomes 0.
            if (coverRect.measureWidthByRight(coverRect.right + FW) > trimOutX) {
                breakFast();
                inRect.move(0);
                coverRect.moveL(inRect.right);
                coverRect.moveR(trimOutX + in + PRE_PADDING);
                outRect.move(coverRect.right);
                coverInRect.moveR(0);
                thumb.scrollX(0);
                thumb.width(coverRect.width());
                scroll.scrollX(in - FAST_START + front.run());
                trimInX = 0;
            } else {
                //未到达左侧边缘时左移入点
                if (inRect.left > 0) {
                    inRect.move(inRect.left - FW);
                    coverRect.moveL(inRect.right);
                    outRect.move(coverRect.right);
                    coverInRect.moveR(inRect.right);
                    scroll.scrollXBy(-FW);
                } else {
                    inRect.move(0);
                    coverRect.moveR(coverRect.right + FW);
                    outRect.move(coverRect.right);
                    thumb.width(coverRect.width());
                    thumb.scrollX(trimOutX - coverRect.width());
                    scroll.scrollX(-FAST_START + front.run());
                }
                App.post(this::moveInFastForward, 5);
            }

            switch (trimType) {
                case 0:
                case 2: {
                    break;
                }
                default: {
                    thumb.moveXTo((int) inRect.right);
                    thumb.width(coverRect.width());
                    break;
                }
            }
            invalidate();
            seek.run(inRect.left + thumb.scrollX());
        }
    }

    private void breakFast() {
        // Clearing isFast ends any running loop; fastState 0 makes move leave fast mode.
        isFast = false;
        fastState = 0;
    }

    /**
     * Commits the drag. breakFast runs first so any pending fast-move steps stop on their next
     * isFast check. trimInX is the in handle's left edge plus the thumb scroll (ignored after
     * setInPointFull) minus the clip offset `in`. A video strip (trimType 0) has its handles drawn
     * from in, and a rebuilt one holds only the trimmed part, so it cannot scroll to trimInX: an in
     * handle drag, which keeps trimOutX, ends at trimOutX less the cover width, and an out handle
     * drag keeps trimInX. trimOutX is trimInX plus the cover width, capped at maxWidth - PADDING.
     * Example: left 80, scroll 40, in 20 gives trimInX 100; with cover 500 and maxWidth 650,
     * trimOutX is 600, capped to 524.
     */
    @Override
    public void cut() {
        breakFast();

        // The out point is capped at maxWidth - PADDING.
        int min = maxWidth - PADDING;
        trimInX = trimType != 0 ? (int) inRect.left + (isFull ? 0 : thumb.scrollX()) - in
                : touchIn ? trimOutX - (int) coverRect.width() : trimInX;
        trimOutX = (int) coverRect.width() + trimInX;
        trimOutX = trimOutX > min ? min : trimOutX;
        Logs.e("剪裁 >> ", "切入点 >> ", trimInX, "切出点 >> ", trimOutX, inRect.left, thumb.scrollX(), in);
        // The span covers the cover plus both handles, so the thumbnail strip gets exactly the
        // cover width; handles of 63 and a cover of 500 give 626 - 126 = 500.
        int oldWidth = (int) (outRect.right - inRect.left);
        if (!small) {
            thumb.width(oldWidth - PADDING);
            thumb.smoothScrollToX(trimInX, 200);
        }
        direction = 0;
        // After an in drag the track returns to the strip start, or to the cut-in on small strips;
        // after an out drag it goes to the cut-out.
        if (touchIn)
            scroll.smoothScrollToX(small ? trimInX + in : front.run(), 20);
        if (touchOut)
            scroll.smoothScrollToX(trimOutX + front.run() + in, 20);

        // Clearing both flags makes later move calls do nothing until the next handle hit.
        touchOut = false;
        touchIn = false;

        if (onCut != null) onCut.run();
    }

    /**
     * Shifts the whole strip by x with a floor of 0; the compound addition truncates, so in 30 and
     * x 20.7 give 50, and x -50 gives 0.
     */
    public void move(float x) {

        if (onMove != null) {
            onMove.run();
        }
        getWidth();
        coverRect.width();
        if (this.in + x <= 0) {
            this.in = 0;
        } else {
            this.in += x;
        }
        // Every rect shifts with in, the cover keeping its width, and the thumbnail strip stays
        // one handle right of in.
        inRect.move(this.in);
        coverRect.move(inRect.right);
        outRect.move(coverRect.right);
        coverInRect.moveR(inRect.right);
        coverOutRect.moveL(outRect.left);
        thumb.moveXTo(this.in + PRE_PADDING);

        invalidate();
    }
}
