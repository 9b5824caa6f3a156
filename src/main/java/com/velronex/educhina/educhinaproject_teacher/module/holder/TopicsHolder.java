/*
 * Binds one question-bank entry, showing its title, and forwards clicks on the whole row to the
 * item listener. The title is the first non-empty value among sFileTitle, title and pname, checked
 * in that order.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Topics;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;

/**
 *  题库的holder
 */
public class TopicsHolder extends BaseHolder<Topics> implements View.OnClickListener {
    private TextView topics_title;

    private TextView topics_count;

    public TopicsHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View v) {
        topics_count = (TextView) v.findViewById(R.id.topics_count);
        topics_title = (TextView) v.findViewById(R.id.topics_title);
        // The shared layout's title block is not used for this list, so it is hidden.
        v.findViewById(R.id.title_layout).setVisibility(View.GONE);
        v.setOnClickListener(this);
    }

    @Override
    public void setData(Topics mData) {
        super.setData(mData);
        // If all three values are empty, no branch runs and the view keeps the text from its
        // previous bind.
        if (StringUtil.isNotEmpty(mData.getsFileTitle())){
            topics_title.setText(mData.getsFileTitle());
        }else if (StringUtil.isNotEmpty(mData.getTitle())){
            topics_title.setText(mData.getTitle());
        }else if (StringUtil.isNotEmpty(mData.getPname())){
            topics_title.setText(mData.getPname());
        }
    }

    @Override
    public void onClick(View v) {
        mOnItemClickListener.onItemClick(v,mData,position);
    }
}
