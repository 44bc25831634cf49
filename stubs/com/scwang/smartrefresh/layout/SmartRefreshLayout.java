// Stand-in for SmartRefreshLayout 1.x (SmartRefreshLayout), written from the app's calls.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.core.view.ScrollingView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Holds one content view. Pulling down at the top of the content refreshes; pulling up at its end,
 * or scrolling to its end while auto load-more is on, loads more. A child that implements
 * RefreshFooter is the footer shown under the content while loading; without one a spinner is shown.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private View content;
    private RefreshFooter footer;
    private View headerView, footerView;
    private OnRefreshLoadMoreListener listener;
    private boolean enableLoadMore = true, enableAutoLoadMore = true;
    private RefreshState state = RefreshState.None;
    private final int touchSlop;
    private float downY;
    private boolean dragging, pullingDown, footerInitialized, atEnd;
    private int offset;
    private ValueAnimator animator;

    /**
     * A footer gets a kernel that offers only getRefreshLayout, while the library's RefreshKernel
     * also lets a footer move the spinner and set the state.
     */
    private final RefreshKernel kernel = new RefreshKernel() {
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }
    };

    private final ViewTreeObserver.OnScrollChangedListener endWatcher = () -> {
        View target = scrollTarget();
        boolean end = target != null && target.canScrollVertically(-1) && !target.canScrollVertically(1);
        if (end && !atEnd && !dragging && state == RefreshState.None && enableLoadMore && enableAutoLoadMore) {
            startLoadMore();
        }
        atEnd = end;
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Any child that is not a RefreshFooter becomes the content, and the last such child wins;
        // the header is always a ProgressBar, whereas the library also takes a RefreshHeader child
        // as its header.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshFooter) {
                footer = (RefreshFooter) child;
                footerView = footer.getView();
            } else {
                content = child;
            }
        }
        headerView = new ProgressBar(getContext());
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (footerView == null) {
            footerView = new ProgressBar(getContext());
            addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state == RefreshState.Refreshing) {
            setState(RefreshState.None);
            animateTo(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == RefreshState.Loading) {
            int delay = footer == null ? 0 : footer.onFinish(this, true);
            postDelayed(() -> {
                if (state == RefreshState.Loading) {
                    setState(RefreshState.None);
                    animateTo(0);
                }
            }, delay);
        }
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width = content.getMeasuredWidth();
            height = content.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        int exactWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int anyHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (View edge : new View[]{headerView, footerView}) {
            if (edge != null) {
                measureChild(edge, exactWidth, anyHeight);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l, h = b - t;
        if (content != null) {
            content.layout(0, 0, w, h);
        }
        if (headerView != null) {
            headerView.layout(0, -headerView.getMeasuredHeight(), w, 0);
            footerView.layout(0, h, w, h + footerView.getMeasuredHeight());
        }
        if (footer != null && !footerInitialized) {
            footerInitialized = true;
            footer.onInitialized(kernel, spinner(footerView), spinner(footerView) * 3);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(endWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(endWatcher);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            startDragIfPulled(event.getY());
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfPulled(event.getY());
                } else {
                    drag(event.getY() - downY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    release();
                }
                break;
        }
        return true;
    }

    private void startDragIfPulled(float y) {
        if (state != RefreshState.None || content == null) {
            return;
        }
        View target = scrollTarget();
        float dy = y - downY;
        if (dy > touchSlop && !target.canScrollVertically(-1)) {
            pullingDown = true;
        } else if (dy < -touchSlop && enableLoadMore && !target.canScrollVertically(1)) {
            pullingDown = false;
        } else {
            return;
        }
        dragging = true;
        downY = y;
        setState(pullingDown ? RefreshState.PullDownToRefresh : RefreshState.PullUpToLoad);
    }

    private void drag(float dy) {
        int max = spinner(pullingDown ? headerView : footerView) * 3;
        // The pull is half the finger distance, capped at three spinner heights; the library damps
        // the pull along a curve instead of by a fixed ratio.
        int move = (int) Math.min(Math.abs(dy) / 2, max);
        if (pullingDown) {
            setOffset(dy > 0 ? move : 0);
        } else {
            setOffset(dy < 0 ? -move : 0);
            if (footer != null) {
                int height = spinner(footerView);
                // The footer hears onMoving only while the finger drags, always with isDragging
                // true, whereas the library also reports moves while the spinner animates after
                // release.
                footer.onMoving(true, move / (float) height, move, height, max);
            }
        }
    }

    private void release() {
        dragging = false;
        if (pullingDown && offset >= spinner(headerView)) {
            setState(RefreshState.Refreshing);
            animateTo(spinner(headerView));
            if (listener != null) {
                listener.onRefresh(this);
            }
        } else if (!pullingDown && -offset >= spinner(footerView)) {
            startLoadMore();
        } else {
            setState(RefreshState.None);
            animateTo(0);
        }
    }

    private void startLoadMore() {
        int height = spinner(footerView);
        setState(RefreshState.Loading);
        if (footer != null) {
            footer.onReleased(this, height, height * 3);
            footer.onStartAnimator(this, height, height * 3);
        }
        animateTo(-height);
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        state = newState;
        if (footer != null && old != newState) {
            footer.onStateChanged(this, old, newState);
        }
    }

    private void animateTo(int target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target).setDuration(200);
        animator.addUpdateListener(a -> setOffset((Integer) a.getAnimatedValue()));
        animator.start();
    }

    private void setOffset(int y) {
        offset = y;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(y);
        }
    }

    private int spinner(View edge) {
        return Math.max(edge.getMeasuredHeight(), (int) (50 * getResources().getDisplayMetrics().density));
    }

    private View scrollTarget() {
        View found = findScrollable(content);
        return found != null ? found : content;
    }

    private static View findScrollable(View view) {
        if (view instanceof ScrollingView || view instanceof ScrollView || view instanceof AbsListView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
