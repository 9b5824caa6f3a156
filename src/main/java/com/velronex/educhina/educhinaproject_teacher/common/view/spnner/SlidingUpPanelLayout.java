/*
 * Stacks two children: the first fills the height minus a 68dp strip, the second is a full-height
 * panel whose top moves between slideRange (collapsed) and 0 (expanded). ViewDragHelper handles
 * all touch input on the panel; its callbacks clamp the panel top, turn position into slideOffset,
 * notify listeners and settle the panel fully open or closed on release. onLayout places the panel
 * from slideOffset, so its position survives a relayout. With fewer than two children nothing is
 * measured, laid out or dragged.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view.spnner;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 上滑面板：第一个子控件是主内容，第二个子控件是面板。面板收起时在底部露出 68dp，
 * 可拖到顶部展开；slideOffset 收起为 0，展开为 1
 */
public class SlidingUpPanelLayout extends ViewGroup {
    private int panelHeight;
    private float slideOffset;
    /**
     * Pixels the panel top travels, the height minus panelHeight and never negative; recomputed on
     * every measure.
     */
    private int slideRange;
    private PanelState panelState = PanelState.COLLAPSED;
    private ViewDragHelper dragHelper;
    private List<PanelSlideListener> panelSlideListeners = new ArrayList<>();

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        panelHeight = (int) (68 * context.getResources().getDisplayMetrics().density);
        // Sensitivity 1.0 keeps ViewDragHelper's normal touch slop.
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragHelperCallback());
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        panelSlideListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (getChildCount() < 2) {
            return;
        }
        // 主内容占去面板露出部分后的高度，面板最高为整个控件高度
        getChildAt(0).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(height - panelHeight, 0), MeasureSpec.EXACTLY));
        getChildAt(1).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        slideRange = Math.max(height - panelHeight, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() < 2) {
            return;
        }
        View main = getChildAt(0);
        main.layout(0, 0, main.getMeasuredWidth(), main.getMeasuredHeight());
        View panel = getChildAt(1);
        // Example: slideRange 1000 and slideOffset 0.25 put the panel top at 750.
        int top = getPanelTop(slideOffset);
        panel.layout(0, top, panel.getMeasuredWidth(), top + panel.getMeasuredHeight());
    }

    /**
     * Maps offset 0 to slideRange and 1 to 0; the cast truncates fractions.
     */
    private int getPanelTop(float offset) {
        return (int) (slideRange * (1 - offset));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return getChildCount() >= 2 && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() < 2) {
            return false;
        }
        dragHelper.processTouchEvent(ev);
        return true;
    }

    @Override
    public void computeScroll() {
        // Moves the panel one step per frame; when settling ends the helper goes idle, which
        // onViewDragStateChanged turns into EXPANDED or COLLAPSED.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    /**
     * Listeners hear only real changes, with the panel view and the previous state.
     */
    private void setPanelState(PanelState state) {
        if (panelState != state) {
            PanelState previous = panelState;
            panelState = state;
            for (PanelSlideListener listener : panelSlideListeners) {
                listener.onPanelStateChanged(getChildAt(1), previous, state);
            }
        }
    }

    private class DragHelperCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the panel can be dragged; touches on the main content are not captured.
            return child == getChildAt(1);
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return slideRange;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Keeps the panel top between fully open (0) and collapsed (slideRange).
            return Math.max(0, Math.min(top, slideRange));
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_DRAGGING) {
                setPanelState(PanelState.DRAGGING);
            } else if (state == ViewDragHelper.STATE_IDLE) {
                // Only an offset of exactly 1 counts as expanded; any other rest position reports
                // COLLAPSED.
                setPanelState(slideOffset >= 1f ? PanelState.EXPANDED : PanelState.COLLAPSED);
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Example: slideRange 1000 and top 250 give 0.75; a zero range gives 0 instead of
            // dividing by zero.
            slideOffset = slideRange == 0 ? 0 : (float) (slideRange - top) / slideRange;
            for (PanelSlideListener listener : panelSlideListeners) {
                listener.onPanelSlide(changedView, slideOffset);
            }
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // 向上甩或过半则展开，否则收起
            boolean expand = yvel < 0 || (yvel == 0 && slideOffset > 0.5f);
            dragHelper.settleCapturedViewAt(0, getPanelTop(expand ? 1f : 0f));
            invalidate();
        }
    }

    public enum PanelState {
        EXPANDED,
        COLLAPSED,
        DRAGGING
    }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }
}
