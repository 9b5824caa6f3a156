// Stand-in for MuPDF (com.artifex.mupdfdemo.ReaderView): holds the page adapter and stays on the first page; renders nothing.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class ReaderView extends FrameLayout {
    private Adapter mAdapter;
    private OnPageChangeListener mListener;
    private int mCurrent = -1;

    public ReaderView(Context context) {
        super(context);
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    /**
     * 第一次布局时停到第 0 页，并告诉监听。
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mCurrent < 0 && mAdapter != null && mAdapter.getCount() > 0) {
            mCurrent = 0;
            if (mListener != null) {
                mListener.onPageChangeListener(mCurrent);
            }
        }
    }

    public interface OnPageChangeListener {
        void onPageChangeListener(int pageIndex);
    }
}
