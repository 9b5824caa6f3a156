/*
 * Binds a Student in a selectable list. Each row shows a circular avatar loaded with shared Glide
 * options, the user name, and a check mark with selected state when the student is selected. Only
 * the avatar is made clickable, and its clicks go to the adapter listener with the student and
 * position.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Student;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideCircleTransform;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;

public class StudentsHolder extends BaseHolder<Student> implements View.OnClickListener {
    private ImageView iv_userIcon;
    private ImageView iv_select;
    private TextView userName;
    /**
     * Built once per holder in initView and reused for every bind, so each avatar load gets the
     * same placeholder, size and circle transform.
     */
    private RequestOptions options;

    public StudentsHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View v) {
        iv_select = (ImageView) v.findViewById(R.id.iv_select);
        iv_userIcon = (ImageView) v.findViewById(R.id.iv_userIcon);
        userName = (TextView) v.findViewById(R.id.userName);
        iv_userIcon.setOnClickListener(this);
        options = new RequestOptions();
        options.placeholder(R.mipmap.default_circle_pic)
                .override(UIUtils.getDisplayWidth() * 15 / 100, UIUtils.getDisplayWidth() * 15 / 100)
                .transform(new GlideCircleTransform(UIUtils.getContext()));
    }

    @Override
    public void setData(Student mData) {
        super.setData(mData);
        // The check view is tagged with the holder's position as it stood at bind time.
        iv_select.setTag(position);
        // Both branches set the state explicitly, so a recycled holder never keeps the previous
        // student's selection.
        if (mData.isSelect()) {
            iv_userIcon.setSelected(true);
            iv_select.setVisibility(View.VISIBLE);
        } else {
            iv_userIcon.setSelected(false);
            iv_select.setVisibility(View.GONE);
        }
        // An empty or "." portrait falls back to the default circle picture without a Glide load.
        if (!StringUtil.isEqual(mData.getsIconPortrait(), ".") && !StringUtil.isEmpty(mData.getsIconPortrait())) {
            GlideUtil.setOptionsView(mData.getsIconPortrait(), iv_userIcon, options);
        } else {
            iv_userIcon.setImageResource(R.mipmap.default_circle_pic);
        }
        userName.setText(mData.getsUserName());
    }

    @Override
    public void onClick(View v) {
        mOnItemClickListener.onItemClick(v, mData, position);
    }
}
