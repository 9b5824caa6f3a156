/*
 * Shows a "position/total" counter over a RecyclerView while it scrolls vertically and hides it
 * when scrolling stops. updateOnScrollListener removes every scroll listener on the view,
 * including ones added elsewhere, before adding its own, and adds none when total is 0 or less.
 */
package com.velronex.educhina.educhinaproject_teacher.common.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public class CurrPosUtil {
    private LinearLayoutManager manager;
    private TextView countView;
    private RecyclerView mRecyclerView;

    public CurrPosUtil(RecyclerView recyclerView, TextView textView, LinearLayoutManager linearLayoutManager) {
        this.manager = linearLayoutManager;
        this.countView = textView;
        this.mRecyclerView = recyclerView;
    }

    public void updateOnScrollListener(int total) {

        mRecyclerView.clearOnScrollListeners();
        if (total > 0) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    Log.i("TAG", "recyclerview state changed.");

                    switch (newState) {

                        // Only the idle state hides the counter; it stays up while dragging or
                        // settling.
                        case RecyclerView.SCROLL_STATE_IDLE:

                            countView.setVisibility(View.GONE);
                            break;

                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    Log.i("TAG", "recyclerview onScrolled " + dy);
                    if(dy!=0){
                        countView.setVisibility(View.VISIBLE);
                        // The last visible adapter index plus one gives a 1-based count: index 9
                        // with total 50 shows "10/50条记录". With nothing visible the index is -1 and
                        // 0 is shown.
                        int currentPostion = manager.findLastVisibleItemPosition();
                        currentPostion++;
                        countView.setText(currentPostion + "/" + total + "条记录");
                    }

                }
            });
        }
    }

    public void clearSrolledListener() {
        if(mRecyclerView != null){
            mRecyclerView.clearOnScrollListeners();
        }
        // countView is used even when mRecyclerView is null, so it must be set.
        countView.setVisibility(View.GONE);
    }
}
