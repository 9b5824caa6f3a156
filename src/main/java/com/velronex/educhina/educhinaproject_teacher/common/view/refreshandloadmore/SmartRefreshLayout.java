/*
 * Wraps its first child with one hint row hidden above it and one below, and moves the whole
 * layout with scrollTo when the list cannot scroll further in the pulled direction.
 * onInterceptTouchEvent and checkPull decide when a pull starts, and onTouchEvent follows the
 * finger at half speed. On release it either holds one hint height and calls onRefresh or
 * onLoadMore, or springs back to 0. isRefreshing and isLoading block new pulls until the caller
 * calls stopRefresh or stopLoadMore, which scroll back; all animated returns run through scroller
 * and computeScroll.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view.refreshandloadmore;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多：包住一个列表（唯一的子控件），顶部、底部各加一行提示文字。
 * 拉过提示行高度后松手开始刷新 / 加载，直到 stopRefresh / stopLoadMore
 */
public class SmartRefreshLayout extends ViewGroup {
    private View contentView;
    private TextView headerView;
    private TextView footerView;
    private int hintHeight;
    private int touchSlop;
    private float downY;
    private float lastY;
    /**
     * 1 为下拉，-1 为上拉，0 为未拖动
     */
    private int pullDirection;
    /**
     * Set on a release past the threshold; while set, onInterceptTouchEvent leaves touches to the
     * list and onTouchEvent will not start a new pull.
     */
    private boolean isRefreshing;
    private boolean isLoading;
    /**
     * Gates only the upward pull toward onLoadMore in checkPull; the downward refresh pull ignores
     * it.
     */
    private boolean enabledPullDown = true;
    private Scroller scroller;
    private onRefreshListener refreshListener;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Hint rows are 48dp high; one hintHeight is the release threshold and twice that is the
        // furthest a pull can go.
        hintHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
        scroller = new Scroller(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after inflation, so the XML child is at index 0; the hint views are appended after
        // it.
        contentView = getChildAt(0);
        headerView = createHintView("下拉刷新");
        footerView = createHintView("上拉加载更多");
        addView(headerView);
        addView(footerView);
    }

    private TextView createHintView(String text) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.GRAY);
        textView.setText(text);
        return textView;
    }

    public void setOnRefreshListener(onRefreshListener onRefreshListener) {
        this.refreshListener = onRefreshListener;
    }

    /**
     * 是否可上拉加载更多；列表加载到底后调用方设为 false，刷新后再设回 true
     */
    public void setEnabledPullDown(boolean enabled) {
        enabledPullDown = enabled;
    }

    public void stopRefresh() {
        // Clears the flag and animates back to 0 whether or not a refresh was running.
        isRefreshing = false;
        headerView.setText("下拉刷新");
        scrollBack(0);
    }

    public void stopLoadMore() {
        isLoading = false;
        footerView.setText("上拉加载更多");
        scrollBack(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Children are measured at exactly this layout's size, ignoring their own layout params;
        // the hint rows get a fixed height.
        int hintWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int hintHeightSpec = MeasureSpec.makeMeasureSpec(hintHeight, MeasureSpec.EXACTLY);
        if (contentView != null) {
            contentView.measure(hintWidthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        if (headerView != null) {
            headerView.measure(hintWidthSpec, hintHeightSpec);
            footerView.measure(hintWidthSpec, hintHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (contentView != null) {
            contentView.layout(0, 0, width, height);
        }
        // 提示行在可见区域外，拖动时整体滚入
        if (headerView != null) {
            // The header sits from -hintHeight to 0 and the footer just below the bottom, so
            // scrollY -hintHeight shows the whole header and +hintHeight the whole footer.
            headerView.layout(0, -hintHeight, width, 0);
            footerView.layout(0, height, width, height + hintHeight);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing or loading, every gesture goes to the list, so the list can still
        // scroll.
        if (contentView == null || isRefreshing || isLoading) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                pullDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a pull is recognised the gesture is taken from the list; lastY restarts
                // here, so the slop distance is not added to the pull.
                if (checkPull(ev.getY())) {
                    lastY = ev.getY();
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * 列表已到顶时下拉、已到底时上拉，超过 touchSlop 即开始拖动
     */
    private boolean checkPull(float y) {
        float dy = y - downY;
        // dy is measured from the down point, so a pull starts only past touchSlop;
        // canScrollVertically(-1) false means the list is at its top.
        if (dy > touchSlop && !contentView.canScrollVertically(-1)) {
            pullDirection = 1;
        } else if (dy < -touchSlop && enabledPullDown && !contentView.canScrollVertically(1)) {
            pullDirection = -1;
        }
        // pullDirection stays set once chosen, even if later dy values would not choose it, until
        // release resets it.
        return pullDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Covers events that reach this layout directly because the list did not take the
                // gesture, so the pull is recognised here.
                if (pullDirection == 0 && !isRefreshing && !isLoading && checkPull(ev.getY())) {
                    lastY = ev.getY();
                }
                if (pullDirection != 0) {
                    // 阻尼：手指移动一半的距离
                    int scrollY = (int) (getScrollY() - (ev.getY() - lastY) / 2);
                    if (pullDirection == 1) {
                        // The downward pull is clamped between -2 * hintHeight and 0, and the hint
                        // text switches once a full hint height shows.
                        scrollY = Math.max(Math.min(scrollY, 0), -hintHeight * 2);
                        headerView.setText(-scrollY >= hintHeight ? "释放刷新" : "下拉刷新");
                    } else {
                        scrollY = Math.min(Math.max(scrollY, 0), hintHeight * 2);
                        footerView.setText(scrollY >= hintHeight ? "释放加载" : "上拉加载更多");
                    }
                    scrollTo(0, scrollY);
                }
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release triggers only with a listener set; the layout then holds exactly one
                // hint height, keeping the header fully visible until stopRefresh.
                if (pullDirection == 1 && -getScrollY() >= hintHeight && refreshListener != null) {
                    isRefreshing = true;
                    headerView.setText("正在刷新...");
                    scrollBack(-hintHeight);
                    refreshListener.onRefresh();
                } else if (pullDirection == -1 && getScrollY() >= hintHeight && refreshListener != null) {
                    isLoading = true;
                    footerView.setText("正在加载...");
                    scrollBack(hintHeight);
                    refreshListener.onLoadMore();
                } else {
                    scrollBack(0);
                }
                pullDirection = 0;
                break;
        }
        return true;
    }

    private void scrollBack(int targetY) {
        // Stops any return in progress so the new target replaces it; the 250ms animation starts
        // from the current scroll position.
        scroller.forceFinished(true);
        scroller.startScroll(0, getScrollY(), 0, targetY - getScrollY(), 250);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            // Keeps posting frames until the Scroller reports the end.
            postInvalidateOnAnimation();
        }
    }

    public interface onRefreshListener {
        void onRefresh();

        void onLoadMore();
    }
}
