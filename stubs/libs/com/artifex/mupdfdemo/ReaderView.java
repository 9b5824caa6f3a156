// Stand-in for MuPDF (com.artifex.mupdfdemo.ReaderView): holds the page adapter and stays on the first page; renders nothing.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class ReaderView extends FrameLayout {
    private Adapter mAdapter;

    public ReaderView(Context context) {
        super(context);
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
    }

    /**
     * 设监听时告诉它当前页（第 0 页）。
     */
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        if (listener != null && mAdapter != null && mAdapter.getCount() > 0) {
            listener.onPageChangeListener(0);
        }
    }

    public interface OnPageChangeListener {
        void onPageChangeListener(int pageIndex);
    }
}
