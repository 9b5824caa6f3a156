/*
 * Draws one numbered subject cell for a SubjectBean, picks its background and text colour from its
 * status and rate, and reports taps with the bound subject and its position.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.SubjectBean;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;

public class PersonalItemHolder extends BaseHolder<SubjectBean> implements View.OnClickListener {
    private TextView tv_content;

    public PersonalItemHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View v) {
        tv_content = (TextView) v.findViewById(R.id.tv_content);
        tv_content.setOnClickListener(this);
    }

    @Override
    public void setData(SubjectBean mData) {
        super.setData(mData);
        int status = mData.getStatus();
        int score = mData.getRrate();
        // Status 0 overrides the rate and shows the dashed design_dash_point background with
        // default text. Otherwise rate 100 is blue, 1 to 99 is yellow and 0 is red, all with
        // opaque white text. A rate outside 0 to 100 changes nothing, so a recycled cell keeps its
        // earlier look.
        if (status == 0) {
            tv_content.setBackground(UIUtils.getDrawable(R.drawable.design_dash_point));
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
        // The label is the subject's seq value, e.g. seq 4 shows "4".
        tv_content.setText(String.valueOf(mData.getSeq()));
    }

    @Override
    public void onClick(View v) {
        mOnItemClickListener.onItemClick(v, mData, position);
    }
}
