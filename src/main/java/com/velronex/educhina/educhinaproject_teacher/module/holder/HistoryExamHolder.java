/*
 * Binds a FreeFile into a history row showing its title and creation time, hides the row's
 * title_layout section and forwards clicks on the whole row, with the item and position, to the
 * inherited listener.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.FreeFile;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;

/**
 * 历史练习holder
 */
public class HistoryExamHolder extends BaseHolder<FreeFile> implements View.OnClickListener {
    private TextView topics_title;
    private TextView topic_time;
    public HistoryExamHolder(View view) {
        super(view);
    }
    @Override
    public void initView(View v) {
        topics_title= (TextView) v.findViewById(R.id.topics_title);
        topic_time= (TextView) v.findViewById(R.id.topic_time);
        // The shared layout's title section is not used in this list, so it is hidden once at
        // creation.
        v.findViewById(R.id.title_layout).setVisibility(View.GONE);
        v.setOnClickListener(this);
    }

    @Override
    public void setData(FreeFile mData) {
        super.setData(mData);
        topics_title.setText(mData.getFreeFileTitle());
        topic_time.setText(mData.getCreateTime());

    }

    @Override
    public void onClick(View v) {
        mOnItemClickListener.onItemClick(v,mData,position);
    }
}
