/*
 * A ScrollView whose content is a ViewGroup whose first two children form a leading region. While
 * scrolling, it tells the listener how much of that region is still on screen. Once the finger is
 * up and no scroll has happened for over 100 ms, it snaps. Past halfway it snaps to the end of the
 * region; otherwise it snaps back to the top. The snap runs over 1000 ms with its own Scroller,
 * stepped in computeScroll.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;

public class BounceZoomScrollView extends ScrollView implements Runnable{
    private ViewGroup view;

    private View firstView, secondView;
    private int lastY = 0;
    private int touchEventId = -9983761;
    private long lastScrollUpdate = -1;
    private long delayMillis = 100;

    private boolean isUp;

    private Scroller mScroller;
    private OnRecyclerViewItemClickListener click;

    public BounceZoomScrollView(Context context) {
        super(context);
        init();
    }

    public BounceZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // init runs from both constructors and again in onFinishInflate; only that last call finds
        // the inflated child, because children are not attached during construction.
        mScroller=new Scroller(getContext());
        // 2 is View.OVER_SCROLL_NEVER, so there is no edge glow or overscroll.
        setOverScrollMode(2);

        view = (ViewGroup) this.getChildAt(0);
        if(view != null) {
            firstView = view.getChildAt(0);
            // secondView is used whenever firstView is set, so the content must hold at least two
            // children.
            secondView = view.getChildAt(1);
        }
    }

    @Override
    protected void onFinishInflate() {
        init();
        super.onFinishInflate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isUp = false;
                break;
            case MotionEvent.ACTION_UP:
                Log.e("response", "ACTION_UP");
                // isUp stays true from ACTION_UP until the next ACTION_DOWN. A fling after the
                // lift keeps refreshing lastScrollUpdate, so the snap waits until it settles.
                isUp = true;
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (firstView != null && click != null) {
            // With first 300 px, second 200 px and scrollY 120, the listener gets 380; at scrollY
            // 600 it gets 0. onItemClick is reused with that amount as its position argument.
            if (getScrollY() <= firstView.getHeight() + secondView.getHeight()) {
                click.onItemClick(this, firstView.getHeight() + secondView.getHeight() - getScrollY(),0);
            } else {
                click.onItemClick(this, 0,0);
            }
        }
        // 滚动开始时启动停止检测
        if (lastScrollUpdate == -1){
            // -1 means no check is queued, so only one run() loop is active at a time. The snap
            // animation scrolls too and restarts the loop. Once scrollY reaches 0 or y1 + y2,
            // neither branch in run() fires and the loop ends.
            this.post(this);
        }
        lastScrollUpdate = System.currentTimeMillis();

    }

    public void setClick(OnRecyclerViewItemClickListener click) {
        this.click = click;
    }

    @Override
    public void run() {
        long currentTime = System.currentTimeMillis();
        // The loop reposts every delayMillis (100 ms) until the view has been still for more than
        // 100 ms and the finger is up.
        if (currentTime - lastScrollUpdate > 100) {
            if (isUp) {
                lastScrollUpdate = -1;
                int y1 = firstView.getHeight();
                int y2 = secondView.getHeight();
                // With y1 + y2 = 500, scrollY 260 (at least 250) snaps to 500 and scrollY 100
                // snaps to 0. A scrollY of 500 or more is left alone.
                if (getScrollY() >= (y1 + y2) / 2 && getScrollY() < y1 + y2) {
                    smoothScrollToSlow(0, y1 + y2, 1000);
                } else if (getScrollY() < y1 + y2 &&
                        getScrollY() > 0) {
                    smoothScrollToSlow(0, 0, 1000);
                }
            } else {
                postDelayed(this, delayMillis);
            }
        } else {
            postDelayed(this, delayMillis);
        }
    }

    public void smoothScrollToSlow(int fx,int fy,int time){
        int dx=fx-getScrollX();
        int dy=fy-getScrollY();
        smoothScrollBySlow(dx, dy,time);
    }

    public void smoothScrollBySlow(int dx,int dy,int time){
        // startScroll only records the animation; invalidate leads to computeScroll, which moves
        // the view frame by frame.
        mScroller.startScroll(getScrollX(), getScrollY(), dx, dy, time);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if(mScroller.computeScrollOffset()){//判断是否已完成滚动
            //这三个参数传给View的scrollTO去执行实现View的滚动
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            //刷新界面，从而可以回调自身的computeScroll()来执行上面一句的逻辑
            postInvalidate();
        }
        super.computeScroll();
    }

}
