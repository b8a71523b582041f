// Small working replacement of SmartRefreshLayout 1.x for this project: a FrameLayout holding its
// content view (the child from the layout file) and, above it, the refresh header.
//  - Pull down while the content cannot scroll up: the content and header follow at half the
//    finger's distance; let go past the header's height and the header stays shown while
//    OnRefreshListener.onRefresh runs, until finishRefresh().
//  - Scroll the content to its end (or pull up there): OnLoadMoreListener.onLoadMore runs, and
//    not again until finishLoadMore() and a new arrival at the end (or a new pull up).
// Moves are immediate (no animation).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Drives one state field through the pull-to-refresh and load-more cycle and reports each change
 * to the header through setState. Once a move passes the touch slop, the touch handlers pick a
 * drag direction. pullTo and startRefresh then set the shared offset, which applyOffset turns into
 * translations of the content and the header; the content is the first child that is not the
 * header. A new drag or load-more starts only while the state is None, so a refresh or load in
 * progress blocks the next one until its finish call brings the state back to None. Until the
 * header is measured, its height counts as 60 dp, and a pull stops at two and a half header
 * heights: a 120 px header allows at most 300 px.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int DRAG_NONE = 0, DRAG_DOWN = 1, DRAG_UP = 2;

    private final int touchSlop;
    private final RefreshKernel kernel = new RefreshKernel() {
    };
    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = this::loadMoreAtEnd;

    private RefreshHeader header;
    private View headerView;
    private boolean headerInitialized;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private RefreshState state = RefreshState.None;
    private int offset;
    private float downY;
    private int drag = DRAG_NONE;
    private boolean wasAtEnd;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setRefreshHeader(RefreshHeader refreshHeader) {
        if (headerView != null) removeView(headerView);
        header = refreshHeader;
        headerView = refreshHeader == null ? null : refreshHeader.getView();
        headerInitialized = false;
        if (headerView != null) {
            addView(headerView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        requestLayout();
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void finishRefresh() {
        if (state != RefreshState.Refreshing) return;
        setState(RefreshState.RefreshFinish);
        int delay = header == null ? 0 : header.onFinish(this, true);
        if (delay > 0) {
            postDelayed(this::closeHeader, delay);
        } else {
            closeHeader();
        }
    }

    @Override
    public void finishLoadMore() {
        if (state == RefreshState.Loading) setState(RefreshState.None);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (header != null && !headerInitialized && headerHeight() > 0) {
            headerInitialized = true;
            header.onInitialized(kernel, headerHeight(), maxDrag());
        }
        applyOffset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                drag = DRAG_NONE;
                return false;
            case MotionEvent.ACTION_MOVE:
                return startDrag(ev.getY());
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                drag = DRAG_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (drag == DRAG_NONE) startDrag(ev.getY());
                if (drag == DRAG_DOWN) pullTo((int) ((ev.getY() - downY - touchSlop) / 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release(ev.getActionMasked() == MotionEvent.ACTION_UP);
                return true;
            default:
                return true;
        }
    }

    /** Takes over the gesture once it has gone past the touch slop in a direction it serves. */
    private boolean startDrag(float y) {
        if (state != RefreshState.None) return false;
        View content = content();
        float dy = y - downY;
        if (dy > touchSlop && refreshListener != null && !canScroll(content, -1)) {
            drag = DRAG_DOWN;
        } else if (-dy > touchSlop && loadMoreListener != null && !canScroll(content, 1)) {
            drag = DRAG_UP;
        }
        return drag != DRAG_NONE;
    }

    private void pullTo(int distance) {
        int height = headerHeight();
        offset = Math.max(0, Math.min(distance, maxDrag()));
        applyOffset();
        if (header != null) header.onMoving(true, height > 0 ? offset / (float) height : 0, offset, height, maxDrag());
        setState(offset >= height && height > 0 ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
    }

    private void release(boolean up) {
        int pulled = drag;
        drag = DRAG_NONE;
        if (pulled == DRAG_DOWN) {
            if (up && state == RefreshState.ReleaseToRefresh) {
                startRefresh();
            } else {
                closeHeader();
            }
        } else if (pulled == DRAG_UP && up) {
            startLoadMore();
        }
    }

    private void startRefresh() {
        int height = headerHeight();
        offset = height;
        applyOffset();
        if (header != null) {
            header.onReleased(this, height, maxDrag());
            header.onMoving(false, 1f, height, height, maxDrag());
        }
        setState(RefreshState.Refreshing);
        if (header != null) header.onStartAnimator(this, height, maxDrag());
        refreshListener.onRefresh(this);
    }

    private void closeHeader() {
        offset = 0;
        applyOffset();
        if (header != null) header.onMoving(false, 0f, 0, headerHeight(), maxDrag());
        setState(RefreshState.None);
    }

    /** Loads more when scrolled content comes to its end (once per arrival there). */
    private void loadMoreAtEnd() {
        View content = content();
        boolean atEnd = content != null && canScroll(content, -1) && !canScroll(content, 1);
        if (atEnd && !wasAtEnd) startLoadMore();
        wasAtEnd = atEnd;
    }

    private void startLoadMore() {
        if (state != RefreshState.None || loadMoreListener == null) return;
        setState(RefreshState.Loading);
        loadMoreListener.onLoadMore(this);
    }

    private void setState(RefreshState newState) {
        if (newState == state) return;
        RefreshState oldState = state;
        state = newState;
        if (header != null) header.onStateChanged(this, oldState, newState);
    }

    private void applyOffset() {
        View content = content();
        if (content != null) content.setTranslationY(offset);
        if (headerView != null) headerView.setTranslationY(offset - headerHeight());
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView) return child;
        }
        return null;
    }

    private int headerHeight() {
        if (headerView == null) return 0;
        if (headerView.getHeight() > 0) return headerView.getHeight();
        return Math.round(60 * getResources().getDisplayMetrics().density);
    }

    private int maxDrag() {
        return headerHeight() * 5 / 2;
    }

    /** Whether view, or a view inside it, can scroll in direction (-1 up, 1 down). */
    private static boolean canScroll(View view, int direction) {
        if (view == null || view.getVisibility() != VISIBLE) return false;
        if (view.canScrollVertically(direction)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) return true;
            }
        }
        return false;
    }
}
