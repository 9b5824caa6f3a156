/*
 * Binds one saved exam paper with its title, total score, creation time and public-state toggle.
 * The row and five action controls all share one click handler. It passes the tapped view, the
 * paper and its position to the item listener, which decides the action from the view.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.FreeFile;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;

public class MyExamHolder extends BaseHolder<FreeFile> implements View.OnClickListener {

    private TextView exam_title;
    private TextView exam_point;
    private TextView create_time;
    private TextView tv_public;

    public MyExamHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View v) {
        exam_title = (TextView) v.findViewById(R.id.exam_title);
        exam_point = (TextView) v.findViewById(R.id.exam_point);
        create_time = (TextView) v.findViewById(R.id.create_time);
        tv_public = (TextView) v.findViewById(R.id.tv_public);
        v.setOnClickListener(this);
        v.findViewById(R.id.tv_preview).setOnClickListener(this);
        v.findViewById(R.id.tv_assign).setOnClickListener(this);
        v.findViewById(R.id.tv_share).setOnClickListener(this);
        tv_public.setOnClickListener(this);
        v.findViewById(R.id.tv_delete).setOnClickListener(this);


    }

    @Override
    public void setData(FreeFile mData) {
        super.setData(mData);
        // The tag joins the paper number and the list position. For example, number 7 at position
        // 3 gives "7-3", so the toggle can be matched to its row.
        tv_public.setTag(mData.getFreeFileNo()+"-"+position);
        exam_title.setText(mData.getFreeFileTitle());
        create_time.setText(mData.getCreateTime());
        String format = "卷面总分：%s分";
        // Example: a file score of 100 shows "卷面总分：100分".
        String result = String.format(format, mData.getFileScore());
        exam_point.setText(result);

        // openStatus 1 selects the toggle and any other value clears it, so a reused row does not
        // keep the old state.
        if(mData.getOpenStatus()==1){
            tv_public.setSelected(true);
        }else{
            tv_public.setSelected(false);
        }

    }


    @Override
    public void onClick(View v) {
        mOnItemClickListener.onItemClick(v, mData, position);
    }
}
