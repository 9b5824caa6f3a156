/*
 * Binds one entry of a homework list that mixes section headers with homework cards. An entry
 * without a work id is a header and shows only its name in tv_time. Any other entry is a card
 * showing the title, question count, a deadline or course label, the submission count, a
 * correction badge and a kind tag. Taps on the card body and on the delete button both go to the
 * inherited listener with the tapped view, which is how the receiver can tell them apart.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Works;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TopicUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;

/**
 *
 * 新的作业管理
 */

public class AllHomeHolder extends BaseHolder<Works> implements View.OnClickListener {
	private TextView tv_time,homework_submit, homework_submitstatus, homework_count, homework_time, homework_title,tv_offline,tvKindTag;
	private PercentRelativeLayout homework_main;
	private ImageView homework_timestatus;

	public AllHomeHolder(View view) {
		super(view);
	}

	@Override
	public void initView(View v) {
		tv_time = (TextView) v.findViewById(R.id.tv_time);

		homework_count = (TextView) v.findViewById(R.id.homework_count);
		homework_time = (TextView) v.findViewById(R.id.homework_time);
		homework_title = (TextView) v.findViewById(R.id.homework_title);
		homework_submit = (TextView) v.findViewById(R.id.homework_submit);
		homework_timestatus = (ImageView) v.findViewById(R.id.homework_timestatus);
		homework_submitstatus = (TextView) v.findViewById(R.id.homework_submitstatus);
		tv_offline = (TextView) v.findViewById(R.id.tv_offline);
		homework_main = (PercentRelativeLayout) v.findViewById(R.id.homework_main);
		tvKindTag=(TextView) v.findViewById(R.id.tv_work_kind_tag);
		// Two sections of the shared item layout stay hidden, and the delete button is shown for
		// every entry in this list.
		v.findViewById(R.id.all_homework).setVisibility(View.GONE);
		v.findViewById(R.id.class_layout).setVisibility(View.GONE);
		homework_main.setOnClickListener(this);
		v.findViewById(R.id.delete).setVisibility(View.VISIBLE);
		v.findViewById(R.id.delete).setOnClickListener(this);
	}

	@Override
	public void setData(Works mData) {
		super.setData(mData);

		if (StringUtil.isNotEmpty(mData.getWorkId())) {
			homework_main.setVisibility(View.VISIBLE);
			tv_time.setVisibility(View.GONE);
			// Offline work is flagged only when the field is exactly "1". Null or any other value
			// hides the flag.
			tv_offline.setVisibility(TextUtils.equals(mData.getOfflineWork(),"1")? View.VISIBLE:View.GONE);
			homework_title.setText(String.format("%s", mData.getWorkName()));
			homework_count.setText(String.format("共%s题", mData.getSubCount()));
			// A class type of -1 shows the formatted end time. Any other type shows the fixed
			// course-homework label instead of a date.
			if (mData.getClassType() == -1) {
				homework_time.setText(TopicUtils.ChangeToTime(mData.getEndTime()));
			} else {
				homework_time.setText("课程配套作业");
			}
			// For example, 3 submissions out of 40 students reads "3/40人已提交".
			homework_submit.setText(String.format("%s/%s人已提交", mData.getSubmit() + "", mData.getTotalStuCount()));
			// The time-status icon shows only for end status 1.
			if (mData.getEndStatu() == 1) {
				homework_timestatus.setVisibility(View.VISIBLE);
			} else {
				homework_timestatus.setVisibility(View.GONE);
			}
			if (mData.getStatus() == 1) {//批改
				homework_submitstatus.setBackgroundResource(R.drawable.backgroung_corner_red);
				homework_submitstatus.setText("待批改");
				homework_submitstatus.setVisibility(View.VISIBLE);
			} else if (mData.getStatus() == 2) {//已批改
				homework_submitstatus.setVisibility(View.VISIBLE);
				homework_submitstatus.setBackgroundResource(R.drawable.background_corner_gray_6);
				homework_submitstatus.setText("已批改");
			} else {
				// Any status other than 1 or 2 hides the badge entirely.
				homework_submitstatus.setVisibility(View.GONE);
			}

			// Null, "1", "2" and any other work type map to the after-class, pre-class test,
			// in-class practice and after-class labels. The null check comes first so that equals
			// is never called on null.
			if(mData.getWorkType()==null){
				tvKindTag.setText("课后作业");
			}else if(mData.getWorkType().equals("1")) {
				tvKindTag.setText("课前测验");
			}else if(mData.getWorkType().equals("2")){
				tvKindTag.setText("随堂练习");
			}else {
				tvKindTag.setText("课后作业");
			}

		} else {
			// Header entries hide the card, so none of the card fields above need resetting.
			homework_main.setVisibility(View.GONE);
			tv_time.setVisibility(View.VISIBLE);
			tv_time.setText(mData.getWorkName());
		}
	}

	@Override
	public void onClick(View v) {
		mOnItemClickListener.onItemClick(v,mData, position);
	}
}
