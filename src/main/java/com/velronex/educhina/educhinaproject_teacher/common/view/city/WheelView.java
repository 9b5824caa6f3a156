/*
 * Draws adapter item views stacked vertically around a centre slot and lets the user drag or fling
 * them to change currentItem. Drags and fling steps both go through doScroll, which moves
 * scrollingOffset and advances currentItem, notifying listeners, each time the offset passes half
 * an item. When movement stops, justify animates the leftover offset back to 0 with the same
 * Scroller, and the justifying flag tells computeScroll which animation just ended. Item views are
 * drawn straight to the canvas rather than added as children, so onDraw measures and lays them out
 * itself.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.velronex.educhina.educhinaproject_teacher.common.view.city.adapters.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择器：显示适配器的条目，中间一项为当前项
 */
public class WheelView extends View {
    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = 5;
    private int itemHeight = 0;
    /**
     * 内容相对当前项向上移动的像素，滚动停止后回到 0
     */
    private int scrollingOffset;
    /**
     * True while the alignment animation from justify runs; false during a fling.
     */
    private boolean justifying;
    private int lastScrollY;
    private Scroller scroller;
    private GestureDetector gestureDetector;
    /**
     * Views fetched from the adapter, one per index, kept until a new adapter is set.
     */
    private SparseArray<View> itemViews = new SparseArray<>();
    private Paint linePaint;

    private List<OnWheelChangedListener> changingListeners = new LinkedList<>();

    public WheelView(Context context) {
        super(context);
        initData(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    private void initData(Context context) {
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, gestureListener);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(0xFFCCCCCC);
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        itemViews.clear();
        itemHeight = 0;
        scrollingOffset = 0;
        // The cache and item height are cleared so that the new adapter's first item sets the
        // height on the next measure.
        requestLayout();
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 超出范围的位置不处理；位置改变时通知 OnWheelChangedListener
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()) {
            return;
        }
        // Stops any fling or alignment and drops the offset, so the wheel jumps to the item
        // without animation.
        scroller.forceFinished(true);
        scrollingOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private View getItemView(int index) {
        View view = itemViews.get(index);
        if (view == null) {
            view = viewAdapter.getItem(index, null, null);
            itemViews.put(index, view);
        }
        return view;
    }

    /**
     * 条目高度取第一项的测量高度，没有条目时 40dp
     */
    private int getItemHeight() {
        // The height is computed once and cached; only setViewAdapter resets it, so
        // setVisibleItems keeps the old height.
        if (itemHeight == 0) {
            if (getItemsCount() > 0 && getItemView(0) != null) {
                View view = getItemView(0);
                view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = view.getMeasuredHeight();
            }
            if (itemHeight == 0) {
                itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
            }
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemH = getItemHeight();
        int centerTop = (getHeight() - itemH) / 2;
        int count = getItemsCount();
        // One extra item is drawn on each side so partial rows show while scrolling: visibleItems
        // 5 with currentItem 10 draws indices 7 to 13.
        int half = visibleItems / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            if (i < 0 || i >= count) {
                continue;
            }
            View view = getItemView(i);
            if (view == null) {
                continue;
            }
            view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemH, MeasureSpec.EXACTLY));
            view.layout(0, 0, getWidth(), itemH);
            canvas.save();
            // Example: height 200 and itemH 40 give centerTop 80, so item 11 with scrollingOffset
            // 10 is drawn at 80 + 40 - 10 = 110.
            canvas.translate(0, centerTop + (i - currentItem) * itemH - scrollingOffset);
            view.draw(canvas);
            canvas.restore();
        }
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + itemH, getWidth(), centerTop + itemH, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            // Keeps scrolling parents from taking the vertical drag once the finger moves.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // A release that ends in a fling is consumed by the detector and aligned when the fling
        // stops; any other release is aligned now.
        if (!gestureDetector.onTouchEvent(event)
                && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
            justify();
        }
        return true;
    }

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            scroller.forceFinished(true);
            justifying = false;
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            doScroll((int) distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            lastScrollY = 0;
            // The fling starts at 0 with the opposite of the finger's velocity, so an upward fling
            // grows y and, like an upward drag, moves to later items.
            scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
            invalidate();
            return true;
        }
    };

    /**
     * 移动内容 dy 像素（正数向上），越过半项时切换当前项，两端不越界
     */
    private void doScroll(int dy) {
        int itemH = getItemHeight();
        int count = getItemsCount();
        // Example with itemH 40: offset 0 plus dy 25 is 25, which is above 20, so the next item
        // becomes current and the offset becomes -15.
        scrollingOffset += dy;
        int newItem = currentItem;
        while (scrollingOffset > itemH / 2 && newItem < count - 1) {
            newItem++;
            scrollingOffset -= itemH;
        }
        while (scrollingOffset < -itemH / 2 && newItem > 0) {
            newItem--;
            scrollingOffset += itemH;
        }
        // At the first or last item the content may not move past the centre slot, so the offset
        // is cut to 0.
        if ((newItem == count - 1 && scrollingOffset > 0) || (newItem == 0 && scrollingOffset < 0)) {
            scrollingOffset = 0;
        }
        if (newItem != currentItem) {
            int old = currentItem;
            currentItem = newItem;
            notifyChangingListeners(old, currentItem);
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // The Scroller gives an absolute position, so only the step since the last frame is
            // passed to doScroll.
            int dy = y - lastScrollY;
            lastScrollY = y;
            if (dy != 0) {
                doScroll(dy);
            }
            // A finished fling is followed by alignment; a finished alignment ends the scroll.
            if (scroller.isFinished()) {
                if (justifying) {
                    finishScrolling();
                } else {
                    justify();
                }
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    /**
     * 滚动停止后把最近的一项对齐到中间
     */
    private void justify() {
        if (scrollingOffset != 0) {
            justifying = true;
            lastScrollY = 0;
            // Moves by the opposite of the offset over 200 ms; an offset of 15 scrolls by -15,
            // bringing the centre item back into the slot.
            scroller.startScroll(0, 0, 0, -scrollingOffset, 200);
            invalidate();
        } else {
            finishScrolling();
        }
    }

    private void finishScrolling() {
        justifying = false;
        invalidate();
    }
}
