// Stand-in for XRefreshView (com.andview.refreshview): a small pull-to-refresh / load-more container.
package com.andview.refreshview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 包住一个内容子 View（布局里写的），下拉到顶时刷新，上拉到底（或 RecyclerView 滚到底）时加载更多。
 * 关闭的刷新/加载不会通知监听。
 */
public class XRefreshView extends LinearLayout {

    private XRefreshViewListener mListener;
    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable = true;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mAutoRefresh;
    private View mFooterView;
    private float mDownY;
    private int mTouchSlop;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("autoRefresh".equals(attrs.getAttributeName(i))) {
                mAutoRefresh = attrs.getAttributeBooleanValue(i, false);
            }
        }
    }

    /**
     * 布局里 autoRefresh="true"：第一次显示时自动刷新一次。
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoRefresh) {
            mAutoRefresh = false;
            post(new Runnable() {
                @Override
                public void run() {
                    startRefresh();
                }
            });
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View content = getChildAt(0);
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        notifyLoadMore();
                    }
                }
            });
        }
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
    }

    public boolean getPullLoadEnable() {
        return mPullLoadEnable;
    }

    /**
     * 换底部 View：加载中时显示；“没有更多”的底部一放上就显示。
     */
    public void setCustomFooterView(View footer) {
        if (mFooterView != null) {
            removeView(mFooterView);
        }
        mFooterView = footer;
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        updateFooter();
    }

    /**
     * 开始刷新（下拉松手时也走这里）。
     */
    public void startRefresh() {
        if (!mPullRefreshEnable || mRefreshing || mLoading || mListener == null) {
            return;
        }
        mRefreshing = true;
        mListener.onRefresh();
        mListener.onRefresh(true);
    }

    /**
     * 开始加载更多（上拉到底或内容滚到底时也走这里）。
     */
    public void notifyLoadMore() {
        if (!mPullLoadEnable || mLoading || mRefreshing || mListener == null) {
            return;
        }
        mLoading = true;
        updateFooter();
        mListener.onLoadMore(false);
    }

    public void stopRefresh() {
        mRefreshing = false;
    }

    public void stopLoadMore() {
        mLoading = false;
        updateFooter();
    }

    private void updateFooter() {
        if (mFooterView != null) {
            mFooterView.setVisibility(mLoading || mFooterView instanceof XRefreshNoMoreFooter ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                View content = getChildAt(0);
                if (content == null) {
                    break;
                }
                if (dy > mTouchSlop && mPullRefreshEnable && !content.canScrollVertically(-1)) {
                    return true;
                }
                if (dy < -mTouchSlop && mPullLoadEnable && !content.canScrollVertically(1)) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getChildAt(0);
        float dy = ev.getY() - mDownY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (content != null) {
                    // This stub draws no refresh header, unlike XRefreshView, which shows its own
                    // header while pulling; here the content only shifts by half the finger
                    // distance and snaps back on release.
                    content.setTranslationY(dy / 2);
                }
                if (mListener != null && dy > 0) {
                    mListener.onHeaderMove(Math.min(1d, dy / getHeight()), (int) (dy / 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content != null) {
                    content.setTranslationY(0);
                }
                if (mListener != null) {
                    mListener.onRelease(dy);
                }
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    if (dy > mTouchSlop) {
                        startRefresh();
                    } else if (dy < -mTouchSlop) {
                        notifyLoadMore();
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    public interface XRefreshViewListener {
        void onRefresh();

        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);

        void onRelease(float direction);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }
}
