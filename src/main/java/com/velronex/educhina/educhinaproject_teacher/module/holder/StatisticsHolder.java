/*
 * Shows a numeric String item as a label and a progress bar that fills from 0 up to that number.
 * setData parses the value as max and starts a Timer firing every 30 ms. Each tick posts this
 * holder as a Runnable to a Handler created in initView, so run() updates the bar on that
 * handler's thread and stops the timer once i passes max. Clicking the bar toggles a nested list
 * whose adapter is created lazily over mDatas and uses this same holder class for its rows.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentLinearLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;

import java.util.Timer;
import java.util.TimerTask;

public class StatisticsHolder extends BaseHolder<String> implements Runnable, View.OnClickListener, OnRecyclerViewItemClickListener {
    private ProgressBar pb_upload;
    private Timer mTimer;
    /**
     * Current animation step; reset to 0 on each bind and raised by one per tick.
     */
    private int i;
    private Handler doActionHandler;
    private TextView item_name;
    /**
     * Target value parsed from the bound string; parseInt throws NumberFormatException for
     * non-numeric data.
     */
    private int max;
    private RecyclerView statistics_item;
    private PercentLinearLayout recycle_layout;
    private BaseRecyclerAdapter adapter;

    public StatisticsHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View v) {
        pb_upload = (ProgressBar) v.findViewById(R.id.pb_upload);
        pb_upload.setOnClickListener(this);
        item_name = (TextView) v.findViewById(R.id.item_name);
        // A Handler built without a Looper argument attaches to the calling thread. Timer tasks
        // run on the Timer's own thread and reach the views only through it.
        doActionHandler = new Handler();
        statistics_item = (RecyclerView) v.findViewById(R.id.statistics_item);
        statistics_item.setLayoutManager(new LinearLayoutManager(statistics_item.getContext()));
        recycle_layout = (PercentLinearLayout) v.findViewById(R.id.recycle_layout);
    }

    @Override
    public void setData(String mData) {
        super.setData(mData);
        max = Integer.parseInt(mData);
        i = 0;
        item_name.setText(mData);
        // Cancelling the previous timer keeps two timers from driving the bar after a rebind.
        if (mTimer != null)
            mTimer.cancel();
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                doActionHandler.post(StatisticsHolder.this);
            }
        }, 0, 30);


    }

    // Advances the progress bar one step per tick until max is reached
    @Override
    public void run() {

        // Progress is set for every i from 0 through max inclusive. The next tick cancels the
        // timer and clears it.
        if (i <= max) {
            pb_upload.setProgress(i);
            i++;
        } else {
            if (mTimer != null)
                mTimer.cancel();
            mTimer = null;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pb_upload:
                if (recycle_layout.getVisibility()==View.VISIBLE){
                    recycle_layout.setVisibility(View.GONE);
                }else {
                    // The adapter is built on the first expand and reused on later toggles.
                    if (adapter == null) {
                        adapter = new BaseRecyclerAdapter<String>(mDatas, R.layout.statistics_item, StatisticsHolder.class, this);
                        statistics_item.setAdapter(adapter);
                    }
                    recycle_layout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onItemClick(View view, Object data, int position) {

    }
}
