/*
 * Draws one numbered answer cell for a StudentProblemItem, colours it by its grading status and
 * rate, and reports taps on the cell with its data and position.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.StudentProblemItem;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;

public class PersonalItem3Holder extends BaseHolder<StudentProblemItem> implements View.OnClickListener {
    private TextView tv_content;

    public PersonalItem3Holder(View view) {
        super(view);
    }

    @Override
    public void initView(View v) {
        tv_content = (TextView) v.findViewById(R.id.tv_content);
        tv_content.setOnClickListener(this);
    }

    @Override
    public void setData(StudentProblemItem mData) {
        super.setData(mData);
        int status = mData.getStatus();
        int score = mData.getRrate();
        // The tag joins subId and a suffix, e.g. subId 12 gives "12tv_content".
        tv_content.setTag(mData.getSubId() + "tv_content");
        // Status 0 overrides any rate and uses the corrected_2 image with default text. Otherwise
        // rate 100 is blue, 1 to 99 is yellow and 0 is red, all with opaque white text
        // (0xffffffff). A rate above 100 or below 0 matches no branch, so the cell keeps the
        // background and colour it already had.
        if (status == 0) {
            tv_content.setBackground(UIUtils.getDrawable(R.mipmap.corrected_2));
            tv_content.setTextColor(UIUtils.getColor(R.color.default_text_color));
        } else if (score == 100) {
            tv_content.setBackground(UIUtils.getDrawable(R.drawable.design_blue_point));
            tv_content.setTextColor(0xffffffff);
        } else if (score < 100 && score > 0) {
            tv_content.setBackground(UIUtils.getDrawable(R.drawable.design_yellow_point));
            tv_content.setTextColor(0xffffffff);
        } else if (score == 0) {
            tv_content.setBackground(UIUtils.getDrawable(R.drawable.design_red_point));
            tv_content.setTextColor(0xffffffff);
        }
        // The cell text is the problem's serial number, e.g. serial 3 shows "3".
        tv_content.setText(String.valueOf(mData.getSerial()));
    }

    @Override
    public void onClick(View v) {
        mOnItemClickListener.onItemClick(v, mData, position);
    }
}
