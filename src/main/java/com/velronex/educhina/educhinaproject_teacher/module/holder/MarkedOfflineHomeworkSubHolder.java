/*
 * Draws one sub-question cell in a marked homework. The cell shows the question number, its score
 * as got over total, and a "解析" button whose background reflects the answer status. Only taps on
 * that button are reported to the item listener, together with the question and its position.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.SubjectBean;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;

public class MarkedOfflineHomeworkSubHolder extends BaseHolder<SubjectBean> implements View.OnClickListener {


    private PercentRelativeLayout ll_sub;
    private TextView tv_sub_index;
    private TextView tv_sub_score;
    private TextView tv_status;

    public MarkedOfflineHomeworkSubHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View v) {
        ll_sub = (PercentRelativeLayout) v.findViewById(R.id.ll_sub);
        tv_sub_index = (TextView) v.findViewById(R.id.tv_sub_index);
        tv_sub_score = (TextView) v.findViewById(R.id.tv_sub_score);
        tv_status = (TextView) v.findViewById(R.id.tv_status);
        tv_status.setOnClickListener(this);
    }

    @Override
    public void setData(SubjectBean mData) {
        super.setData(mData);

        String s = StringUtil.getScore(mData.getMyScore());
        // Numbering starts at 1, so position 0 shows "1.".
        tv_sub_index.setText(String.valueOf(position +1)+".");
        // Example: if getScore gives "4" for the student's score and the total is 5, the cell
        // shows "4/5分".
        tv_sub_score.setText(String.format("%s/%s分",s,""+mData.getScore()));
        tv_status.setText("解析");
        // Only the three listed statuses change the background. An empty or unknown status leaves
        // whatever background the reused view already had.
        if (!TextUtils.isEmpty(mData.getRightStatu())){
            switch (mData.getRightStatu()){
                case "0":
                    tv_status.setBackgroundResource(R.drawable.offline_homework_background_red_corners);
                    break;//红色圆角
                case "1":
                    tv_status.setBackgroundResource(R.drawable.offline_homework_background_yellow_corners);
                    break;//黄色圆角
                case "2":
                    tv_status.setBackgroundResource(R.drawable.offline_homework_background_blue_corners);
                    break;//蓝色圆角
            }
        }
    }

    @Override
    public void onClick(View v) {
        // No other view in the cell has this listener, so tv_status is the only id that reaches
        // here.
        switch (v.getId()){
            case R.id.tv_status:
                mOnItemClickListener.onItemClick(v, mData,position);
                break;
        }
    }
}
