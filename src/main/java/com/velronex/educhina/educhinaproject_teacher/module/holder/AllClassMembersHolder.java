/*
 * Binds one student to a grid cell that shows a circular portrait, the student's name and a
 * new-message badge, and reports taps on the portrait to the listener inherited from the base
 * holder. setData writes into the views that initView looks up, so initView must run first.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Student;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;

public class AllClassMembersHolder extends BaseHolder<Student> implements View.OnClickListener {


    private TextView red_icon ;
    private ImageView iv_userIcon ;
    private TextView userName ;


    public AllClassMembersHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View v) {
        iv_userIcon =(ImageView) v.findViewById(R.id.iv_userIcon) ;
        red_icon = (TextView) v.findViewById(R.id.tv_newMessage_red) ;
        userName = (TextView) v.findViewById(R.id.userName) ;
        iv_userIcon.setOnClickListener(this);
    }

    @Override
    public void setData(Student mData) {
        super.setData(mData);

        // The badge is set to GONE rather than INVISIBLE when there is no new message, so a
        // recycled cell never keeps the previous student's badge.
        if(mData.isNewMsg()){
            red_icon.setVisibility(View.VISIBLE);
        }else{
            red_icon.setVisibility(View.GONE);
        }
        // A portrait value that is empty or exactly "." falls back to the default circle image
        // instead of going through Glide.
        if((!StringUtil.isEqual(mData.getsIconPortrait(),"."))&&(!StringUtil.isEmpty(mData.getsIconPortrait())))
            GlideUtil.setCircleView(mData.getsIconPortrait(),iv_userIcon,R.mipmap.default_circle_pic);
        else
            iv_userIcon.setImageResource(R.mipmap.default_circle_pic);
        userName.setText(mData.getsUserName());

    }

    @Override
    public void onClick(View v) {
        // Only the portrait has this listener, so taps elsewhere in the cell are not reported.
        mOnItemClickListener.onItemClick(v,mData,position);
    }
}
