/*
 * Draws a vertical text wheel whose centre row is the selection, with up to three rows above and
 * below it and two divider lines around the centre row. Drags and flings all go through doScroll,
 * which moves offset and steps selected each time offset passes half a row, clamping at both ends.
 * The Scroller drives flings and the snap animation through computeScroll. When a fling ends,
 * justify animates offset back to 0, and only then does endScroll report endSelect; selecting
 * fires whenever the centre row changes. setData and setDefault set offset directly without going
 * through this chain.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view.cityView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * 上下滑动的文字选择器，中间一项为选中项
 */
public class ScrollerNumberPicker extends View {
    /**
     * Rows the default height fits; onDraw paints VISIBLE_ITEMS / 2 + 1 = 3 rows on each side, so
     * a row partly scrolled into view is also drawn.
     */
    private static final int VISIBLE_ITEMS = 5;
    private ArrayList<String> dataList = new ArrayList<>();
    private int selected = 0;
    private int itemHeight;
    /**
     * 内容相对选中项向上移动的像素，滚动停止后回到 0
     */
    private int offset;
    private float lastTouchY;
    /**
     * Scroller position seen on the previous frame; each animation starts at 0, so computeScroll
     * can pass the per-frame difference to doScroll.
     */
    private int lastScrollY;
    /**
     * Set by a drag and cleared only in endScroll, so endSelect fires only after a gesture that
     * moved, not after a tap.
     */
    private boolean isScrolling;
    /**
     * True while the Scroller runs the snap rather than a fling, so computeScroll ends with
     * endScroll instead of snapping again.
     */
    private boolean justifying;
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private Paint textPaint;
    private Paint linePaint;
    private OnSelectListener onSelectListener;

    public ScrollerNumberPicker(Context context) {
        super(context);
        init(context);
    }

    public ScrollerNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // Row height is 40dp and text is 16sp; measuring, drawing and the scroll steps all use
        // itemHeight.
        itemHeight = (int) (40 * density);
        scroller = new Scroller(context);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * scaledDensity);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(0xFFCCCCCC);
        linePaint.setStrokeWidth(density);
    }

    /**
     * 换数据时选中位置不超过新数据的最后一项
     */
    public void setData(ArrayList<String> data) {
        dataList = data;
        // Example: selected 7 and a new list of 3 items gives selected 2; an empty list gives 0,
        // which getSelectedText guards by checking the size.
        if (selected >= dataList.size()) {
            selected = Math.max(dataList.size() - 1, 0);
        }
        offset = 0;
        invalidate();
    }

    /**
     * 设置选中位置，不回调监听
     */
    public void setDefault(int index) {
        if (index < 0 || index >= dataList.size()) {
            return;
        }
        // Stops any fling or snap in progress, so computeScroll does not move the new selection
        // afterwards.
        scroller.forceFinished(true);
        selected = index;
        offset = 0;
        invalidate();
    }

    public String getSelectedText() {
        return dataList.size() > 0 ? dataList.get(selected) : "";
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height defaults to five rows, e.g. itemHeight 80 gives 400, unless the parent imposes
        // another size.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Puts the selected row in the vertical middle; e.g. height 400 and itemHeight 80 give
        // 160.
        int centerTop = (getHeight() - itemHeight) / 2;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // fm.top is negative, so the text box centre, baseline + (top + bottom) / 2, lands at
        // itemHeight / 2 and the text is centred in its row.
        float baseline = (itemHeight - fm.bottom - fm.top) / 2;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = selected - half; i <= selected + half; i++) {
            if (i < 0 || i >= dataList.size()) {
                continue;
            }
            textPaint.setColor(i == selected ? 0xFF333333 : 0xFF999999);
            // Rows are placed relative to selected and moved up by offset; with offset 30 the
            // selected row draws 30px above centerTop.
            float top = centerTop + (i - selected) * itemHeight - offset;
            canvas.drawText(dataList.get(i), getWidth() / 2f, top + baseline, textPaint);
        }
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed but ignored when disabled or empty, which also keeps doScroll from
        // indexing an empty list.
        if (!isEnabled() || dataList.size() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                justifying = false;
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the gesture once the finger moves.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                isScrolling = true;
                // A finger moving up gives a positive dy, which moves the content up toward later
                // rows.
                doScroll((int) (lastTouchY - event.getY()));
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second; the tracker is recycled here and obtained again
                // on the next event.
                velocityTracker.computeCurrentVelocity(1000);
                int velocityY = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // Only a drag faster than 500 px/s flings; the velocity is negated so an upward
                // flick scrolls toward later rows, and the large bounds leave stopping at the ends
                // to doScroll's clamps.
                if (isScrolling && Math.abs(velocityY) > 500) {
                    lastScrollY = 0;
                    scroller.fling(0, 0, 0, -velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    invalidate();
                } else {
                    justify();
                }
                break;
        }
        return true;
    }

    /**
     * 移动内容 dy 像素（正数向上），越过半项时切换选中项，两端不越界
     */
    private void doScroll(int dy) {
        int count = dataList.size();
        offset += dy;
        int newSelected = selected;
        // Each half row past the centre advances one item; e.g. itemHeight 80 and offset 100 give
        // one step and leave offset 20. Stepping stops at the last item.
        while (offset > itemHeight / 2 && newSelected < count - 1) {
            newSelected++;
            offset -= itemHeight;
        }
        while (offset < -itemHeight / 2 && newSelected > 0) {
            newSelected--;
            offset += itemHeight;
        }
        // At either end, offset may not move past the row, so over-scroll is dropped instead of
        // drawn.
        if ((newSelected == count - 1 && offset > 0) || (newSelected == 0 && offset < 0)) {
            offset = 0;
        }
        // Fires once per call, after all steps, with only the final position.
        if (newSelected != selected) {
            selected = newSelected;
            if (onSelectListener != null) {
                onSelectListener.selecting(selected, dataList.get(selected));
            }
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        // When the duration runs out, computeScrollOffset returns true once more with the final
        // position and marks the Scroller finished, which the isFinished check below catches.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            int dy = y - lastScrollY;
            lastScrollY = y;
            if (dy != 0) {
                doScroll(dy);
            }
            if (scroller.isFinished()) {
                // A finished fling is followed by a snap; a finished snap ends the gesture.
                if (justifying) {
                    endScroll();
                } else {
                    justify();
                }
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    /**
     * 把最近的一项对齐到中间，结束后回调 endSelect
     */
    private void justify() {
        if (offset != 0) {
            justifying = true;
            lastScrollY = 0;
            // Scrolls by -offset so the summed steps bring offset to 0; e.g. offset -25 gives a
            // +25 scroll over 200ms.
            scroller.startScroll(0, 0, 0, -offset, 200);
            invalidate();
        } else {
            endScroll();
        }
    }

    private void endScroll() {
        justifying = false;
        if (isScrolling) {
            isScrolling = false;
            if (onSelectListener != null && dataList.size() > 0) {
                onSelectListener.endSelect(selected, dataList.get(selected));
            }
        }
        invalidate();
    }

    /**
     * Both callbacks run on the UI thread from touch or animation handling, with the index into
     * the list given to setData.
     */
    public interface OnSelectListener {
        /**
         * 滚动结束，id 为选中位置
         */
        void endSelect(int id, String text);

        /**
         * 滚动中选中项改变
         */
        void selecting(int id, String text);
    }
}
