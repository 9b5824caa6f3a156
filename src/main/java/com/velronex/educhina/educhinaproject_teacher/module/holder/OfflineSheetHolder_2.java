/*
 * Draws one numbered cell of the answer sheet. The cell's background and text colour are chosen
 * from the entry's status and from how its own score compares with the full score. The number
 * shown is the entry's sequence value.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.SubjectBean;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;

/**
 * 描述 :答题卡的第二类模型的holder类
 */
public class OfflineSheetHolder_2 extends BaseHolder<SubjectBean> {


    private TextView tv_content;

    public OfflineSheetHolder_2(View view) {
        super(view);
    }

    @Override
    public void initView(View view) {
        tv_content = (TextView) view.findViewById(R.id.tv_content);

    }

    @Override
    public void setData(SubjectBean data) {
        super.setData(data);
        int status = data.getStatus();
        // The full score is stored as a string and parsed here, so a null or non-numeric value
        // throws before anything is drawn.
        float score = Float.parseFloat(data.getScore());
        float myscore = data.getMyScore();
        // Status -1 takes priority over the scores, so the cell gets a dashed outline and the
        // default text colour whatever the scores are.
        if (status == -1){
            tv_content.setBackground(UIUtils.getDrawable(R.drawable.design_dash_point));
            tv_content.setTextColor(UIUtils.getColor(R.color.default_text_color));
        }else if (myscore == score){
            tv_content.setBackground(UIUtils.getDrawable(R.drawable.design_blue_point));
            tv_content.setTextColor(Color.WHITE);
        }else if (myscore < score && myscore > 0){
            tv_content.setBackground(UIUtils.getDrawable(R.drawable.design_yellow_point));
            tv_content.setTextColor(Color.WHITE);
        }else if (myscore == 0){
            tv_content.setBackground(UIUtils.getDrawable(R.drawable.design_red_point));
            tv_content.setTextColor(Color.WHITE);
        }
        tv_content.setText(String.valueOf(data.getSeq())); // 设置答题卡的数字序号

    }
}
