/*
 * Adds every adapter view as a child at once and lays them in a horizontal row so the selected
 * child's centre sits at the view's centre, shifted left by scrollOffset. A GestureDetector fed
 * from dispatchTouchEvent turns horizontal drags into doScroll calls and flings into Scroller
 * motion; doScroll moves scrollOffset and steps selectedPosition when it passes the midpoint to a
 * neighbour. After a release or a finished fling, justify animates scrollOffset back to 0 and
 * notifySelected reports the centre item, once per new position. setAdapter and setSelection jump
 * straight to a position and report at once.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view.wGallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;
import android.widget.SpinnerAdapter;

/**
 * 横向画廊：选中项居中，左右拖动或轻甩切换，停下后对齐最近的一项并回调选中；
 * 适配器实现 IWGalleryAdapter 时，离中间越远的条目其指定子控件越透明
 */
public class WGallery extends EcoGalleryAdapterView<SpinnerAdapter> {
    private SpinnerAdapter adapter;
    private int selectedPosition;
    /**
     * 上次回调选中的位置，-1 为还没有回调过
     */
    private int notifiedPosition = -1;
    /**
     * 内容相对选中项向左移动的像素，停下后回到 0
     */
    private int scrollOffset;
    private int gravity = Gravity.CENTER_VERTICAL;
    /**
     * Set once a scroll moves more sideways than up or down and cleared on each up or cancel;
     * while true, touches are intercepted from children.
     */
    private boolean isBeingDragged;
    private boolean justifying;
    /**
     * Scroller x seen on the previous frame; each animation starts at 0, so computeScroll can pass
     * per-frame differences to doScroll.
     */
    private int lastScrollX;
    private Scroller scroller;
    private GestureDetector gestureDetector;

    public WGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any fling or snap so the finger takes over at the current
                // offset.
                scroller.forceFinished(true);
                justifying = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The first scroll step decides the direction; mostly vertical movement leaves the
                // gesture to the parent. distanceX is positive when the finger moves left, moving
                // content toward later items.
                if (!isBeingDragged && Math.abs(distanceX) > Math.abs(distanceY)) {
                    isBeingDragged = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (isBeingDragged) {
                    doScroll((int) distanceX);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (isBeingDragged) {
                    lastScrollX = 0;
                    // velocityX is negated so a leftward flick advances to later items; doScroll's
                    // end clamps stop it at either end.
                    scroller.fling(0, 0, (int) -velocityX, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2, 0, 0);
                    invalidate();
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The child index equals the adapter position because setAdapter adds one child
                // per item in order.
                int index = getChildIndexAt(e.getX(), e.getY());
                if (index >= 0 && mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(WGallery.this, getChildAt(index), index, adapter.getItemId(index));
                }
                return true;
            }
        });
    }

    @Override
    public SpinnerAdapter getAdapter() {
        return adapter;
    }

    /**
     * 一次建好全部条目，选中第 0 项
     */
    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        this.adapter = adapter;
        // Views are added without layout requests and no convertView is passed, so every item
        // stays alive as a child.
        removeAllViewsInLayout();
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams();
            addViewInLayout(child, -1, params != null ? params : generateDefaultLayoutParams());
        }
        selectedPosition = 0;
        scrollOffset = 0;
        // Resetting to -1 makes notifySelected report position 0 again for the new adapter; an
        // empty adapter reports nothing.
        notifiedPosition = -1;
        requestLayout();
        invalidate();
        notifySelected();
    }

    @Override
    public void setSelection(int position) {
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return;
        }
        scroller.forceFinished(true);
        selectedPosition = position;
        scrollOffset = 0;
        requestLayout();
        notifySelected();
    }

    /**
     * 条目的竖直对齐方式：Gravity.TOP、Gravity.BOTTOM 或 Gravity.CENTER_VERTICAL
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
        requestLayout();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Height is the tallest child plus vertical padding; width comes from the parent.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            childHeight = Math.max(childHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(childHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) {
            return;
        }
        // 选中项的中心对齐控件中心，其他条目依次排在两侧
        int left = 0;
        for (int i = 0; i < selectedPosition; i++) {
            left += getChildAt(i).getMeasuredWidth();
        }
        // Example: width 600, children 100px wide, selectedPosition 2 and scrollOffset 30: the
        // widths before it sum to 200, so child 0 starts at 300 - 200 - 50 - 30 = 20 and child 2
        // at 220, centred 30px left of the middle.
        left = getWidth() / 2 - left - getChildAt(selectedPosition).getMeasuredWidth() / 2 - scrollOffset;
        // Only the vertical bits of gravity count; anything but TOP or BOTTOM centres in the full
        // height, ignoring padding.
        int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            int top;
            if (verticalGravity == Gravity.TOP) {
                top = getPaddingTop();
            } else if (verticalGravity == Gravity.BOTTOM) {
                top = getHeight() - getPaddingBottom() - height;
            } else {
                top = (getHeight() - height) / 2;
            }
            child.layout(left, top, left + width, top + height);
            // Runs right after layout, so the alpha uses the child's new position.
            setChildAlpha(child);
            left += width;
        }
    }

    private void setChildAlpha(View child) {
        if (adapter instanceof IWGalleryAdapter && child.getWidth() > 0) {
            View alphaView = child.findViewById(((IWGalleryAdapter) adapter).getChangeAlphaViewId());
            if (alphaView != null) {
                // Distance is counted in child widths and alpha drops 0.5 per width, down to 0.3;
                // e.g. one width from the middle gives 0.5, two widths give 0.3.
                float distance = Math.abs((child.getLeft() + child.getRight()) / 2f - getWidth() / 2f) / child.getWidth();
                alphaView.setAlpha(Math.max(0.3f, 1f - 0.5f * distance));
            }
        }
    }

    private int getChildIndexAt(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (adapter == null || getChildCount() == 0) {
            return super.dispatchTouchEvent(ev);
        }
        // Every event reaches the detector first, even when a child handles it, so a drag that
        // starts on a child still scrolls the gallery.
        gestureDetector.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // A running fling is left to finish and snap in computeScroll; otherwise the release
            // snaps at once.
            if (scroller.isFinished()) {
                justify();
            }
            super.dispatchTouchEvent(ev);
            // Cleared only after dispatch, so onInterceptTouchEvent still sees the drag during
            // this up or cancel event.
            isBeingDragged = false;
            return true;
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes touches that reach this view so they are not handed back to the parent; gesture
        // handling itself happens in dispatchTouchEvent.
        return true;
    }

    /**
     * 移动内容 dx 像素（正数向左），越过两项中点时切换选中项，两端不越界
     */
    private void doScroll(int dx) {
        int count = getChildCount();
        scrollOffset += dx;
        // Steps forward each time the offset passes half the distance between centres. Example:
        // widths 100 and 140 give a distance of 120, so an offset of 70 moves to the next item and
        // leaves -50.
        while (selectedPosition < count - 1 && scrollOffset > getCenterDistance(selectedPosition) / 2) {
            scrollOffset -= getCenterDistance(selectedPosition);
            selectedPosition++;
        }
        // Stepping back uses the distance to the previous item's centre.
        while (selectedPosition > 0 && scrollOffset < -getCenterDistance(selectedPosition - 1) / 2) {
            scrollOffset += getCenterDistance(selectedPosition - 1);
            selectedPosition--;
        }
        // No over-scroll past the first or last item.
        if ((selectedPosition == count - 1 && scrollOffset > 0) || (selectedPosition == 0 && scrollOffset < 0)) {
            scrollOffset = 0;
        }
        // Positions are applied only in onLayout, so each step needs a relayout.
        requestLayout();
        invalidate();
    }

    /**
     * 第 index 项与下一项中心的距离
     */
    private int getCenterDistance(int index) {
        // Needs an item at index + 1; doScroll only calls it when one exists.
        return (getChildAt(index).getMeasuredWidth() + getChildAt(index + 1).getMeasuredWidth()) / 2;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();
            int dx = x - lastScrollX;
            lastScrollX = x;
            if (dx != 0) {
                doScroll(dx);
            }
            if (scroller.isFinished()) {
                // A finished snap reports the selection; a finished fling snaps first.
                if (justifying) {
                    justifying = false;
                    notifySelected();
                } else {
                    justify();
                }
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    /**
     * 把最近的一项对齐到中间，停下后回调选中
     */
    private void justify() {
        if (scrollOffset != 0) {
            justifying = true;
            lastScrollX = 0;
            // Moves by -scrollOffset over 200ms so the summed steps bring scrollOffset back to 0.
            scroller.startScroll(0, 0, -scrollOffset, 0, 200);
            invalidate();
        } else {
            notifySelected();
        }
    }

    private void notifySelected() {
        // Skips a repeat of the last reported position and an empty adapter; notifiedPosition
        // changes only when a listener exists, so a listener set later still gets the next report.
        if (selectedPosition != notifiedPosition && mOnItemSelectedListener != null && adapter.getCount() > 0) {
            notifiedPosition = selectedPosition;
            mOnItemSelectedListener.onItemSelected(this, getChildAt(selectedPosition), selectedPosition,
                    adapter.getItem(selectedPosition), adapter.getItemId(selectedPosition));
        }
    }
}
