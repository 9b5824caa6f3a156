/*
 * Binds one assigned homework (Works) into a history row. The row shows the deadline, title and
 * question count, an offline marker, and a status badge whose colour, label and accuracy line
 * depend on the status value. Only the homework_main area is clickable, and its clicks go to the
 * inherited listener with the item and position.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Works;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TopicUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;

/**
 * 历史作业holder
 */
public class HistoryHomeworkHolder extends BaseHolder<Works> implements View.OnClickListener {
    private PercentRelativeLayout homework_main;
    private TextView homework_count;//题目个数
    private TextView homework_time;//作业截止时间
    private TextView homework_title;//作业标题
    private TextView homework_submit;//正确率
    private TextView homework_submitstatus;//作业状态：待批改，已批改，未提交
    private TextView tv_time;
    private TextView tv_offline;

    public HistoryHomeworkHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View v) {
        tv_time= (TextView) v.findViewById(R.id.tv_time);
        homework_count= (TextView) v.findViewById(R.id.homework_count);
        homework_time= (TextView) v.findViewById(R.id.homework_time);
        homework_title= (TextView) v.findViewById(R.id.homework_title);
        homework_submit= (TextView) v.findViewById(R.id.homework_submit);
        homework_submitstatus= (TextView) v.findViewById(R.id.homework_submitstatus);
        tv_offline= (TextView) v.findViewById(R.id.tv_offline);
        homework_main= (PercentRelativeLayout) v.findViewById(R.id.homework_main);
        homework_main.setOnClickListener(this);
    }

    @Override
    public void setData(Works mData) {
        super.setData(mData);
        // Rows whose work id is empty are skipped entirely, so their views keep whatever they
        // showed before.
        if (StringUtil.isNotEmpty(mData.getWorkId())) {
            homework_main.setVisibility(View.VISIBLE);
            // ChangeToTime formats the end time, and "截止" is appended after it.
            homework_time.setText(String.format("%s截止", TopicUtils.ChangeToTime(mData.getEndTime())));
            homework_title.setText(mData.getWorkName());
            homework_count.setText(String.format("共%s题", mData.getSubCount()));
            // Only the exact string "1" shows the offline marker; any other value, null included,
            // hides it.
            if (StringUtil.isEqual(mData.getOfflineWork(),"1")){
                tv_offline.setVisibility(View.VISIBLE);
            }else {
                tv_offline.setVisibility(View.GONE);
            }
            // Status 2 and status 3 both show the accuracy and differ only in badge colour and
            // label; any other status hides the accuracy line. The percent sign is appended to the
            // value, so right 85 gives 正确率85%.
            if (mData.getStatus()==2){
                homework_submitstatus.setBackgroundResource(R.drawable.backgroung_corner_red);
                homework_submitstatus.setText("待批改");
                homework_submit.setText(String.format("正确率%s", mData.getRight() + "%"));
                homework_submit.setVisibility(View.VISIBLE);
            }else if (mData.getStatus()==3){
                homework_submitstatus.setBackgroundResource(R.drawable.background_corner_gray_6);
                homework_submitstatus.setText("已批改");
                homework_submit.setText(String.format("正确率%s", mData.getRight() + "%"));
                homework_submit.setVisibility(View.VISIBLE);
            }else {
                homework_submitstatus.setBackgroundResource(R.drawable.background_corner_yellow);
                homework_submitstatus.setText("未提交");
                homework_submit.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onClick(View v) {
        mOnItemClickListener.onItemClick(v,mData,position);
    }
}
