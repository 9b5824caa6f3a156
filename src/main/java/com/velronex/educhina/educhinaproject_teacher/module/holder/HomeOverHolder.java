/*
 * Binds one student (Users) in a homework detail list. The row shows the student's name, a
 * portrait loaded through GlideUtil and a label image chosen from the student's status. Row clicks
 * are passed, with the item and position, to the inherited listener.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Users;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;

/**
 * 作业详情holder
 */

public class HomeOverHolder extends BaseHolder<Users> implements View.OnClickListener {
    private TextView tv_nickname;
    private ImageView iv_icon;
    private ImageView iv_lable;
    private RequestOptions options;

    public HomeOverHolder(View view) {
        super(view);
    }


    @Override
    public void initView(View v) {
        tv_nickname= (TextView) v.findViewById(R.id.tv_nickname);
        iv_icon= (ImageView) v.findViewById(R.id.iv_icon);
        iv_lable= (ImageView) v.findViewById(R.id.iv_lable);
        v.setOnClickListener(this);
        options=new RequestOptions();
        // Portrait requests are sized to 100 by 100, and task_photo is shown if loading fails.
        options.override(100, 100);
        options.error(R.mipmap.task_photo);
    }

    @Override
    public void setData(Users mData) {
        super.setData(mData);
        // Tags the label with the student id followed by "label", e.g. "7label" for id 7.
        iv_lable.setTag(mData.getStudentId()+"label");
        tv_nickname.setText(mData.getStudentName());
        // An empty portrait value or the value "." skips the circular load and shows the default
        // task_photo image directly.
        if (StringUtil.isNotEmpty(mData.getsIconPortrait())&&!StringUtil.isEqual(mData.getsIconPortrait(),".")) {
            GlideUtil.setCircleView(mData.getsIconPortrait(), iv_icon,R.mipmap.task_photo);
        }else {
            iv_icon.setImageResource(R.mipmap.task_photo);
        }

        GlideUtil.setOptionsView(mData.getsIconPortrait(), iv_icon,options);
        // Status 0, 1 and 3 each have their own label image. Any other value, 2 included, gets the
        // uncommitted image, and setBackgroundResource replaces whatever a recycled row showed.
        switch (mData.getStatus()) {
            case 0:
                iv_lable.setBackgroundResource(R.mipmap.t_task_correct_no);
                break;
            case 1:
                iv_lable.setBackgroundResource(R.mipmap.t_task_correct_yes);
                break;
            case 3:
                iv_lable.setBackgroundResource(R.mipmap.t_task_correct_reminder);
                break;
            default:
                iv_lable.setBackgroundResource(R.mipmap.t_task_correct_uncommitted);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        mOnItemClickListener.onItemClick(v,mData,position);
    }
}
