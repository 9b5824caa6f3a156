/*
 * Binds a Topics entry into a history row. The title line combines the work name with its question
 * count, and the end time is shown as given. The row's title_layout section is hidden, and clicks
 * on the row go to the inherited listener.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Topics;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;

/**
 * 历史作业holder
 */
public class HistoryTopicHolder extends BaseHolder<Topics> implements View.OnClickListener {
    private TextView topics_count;//题目个数
    private TextView topics_title;//作业标题
    private PercentRelativeLayout topics_main;
    private TextView topic_time;

    public HistoryTopicHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View v) {
        topics_count = (TextView) v.findViewById(R.id.topics_count);
        topics_title = (TextView) v.findViewById(R.id.topics_title);
        topic_time = (TextView) v.findViewById(R.id.topic_time);
        // The shared layout's title section is not used in this list, so it is hidden once at
        // creation.
        v.findViewById(R.id.title_layout).setVisibility(View.GONE);
        v.setOnClickListener(this);
    }

    @Override
    public void setData(Topics mData) {
        super.setData(mData);
        // For example, name "Unit 1" with a count of 5 yields "Unit 1(共5道题)".
        topics_title.setText(String.format("%s(共%s道题)", mData.getWorkName(), mData.getSubCnt()));
        topic_time.setText(mData.getEndTime());

    }

    @Override
    public void onClick(View v) {
        mOnItemClickListener.onItemClick(v,mData,position);
    }
}
