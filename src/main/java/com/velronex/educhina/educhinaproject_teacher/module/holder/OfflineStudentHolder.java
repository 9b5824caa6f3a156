/*
 * Shows one student in a class grid: a round avatar, the student's name and a selection icon. The
 * Glide request is built once in initView and reused on every bind. setData loads the avatar with
 * it and tags the selection icon with the row position.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Student;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideCircleTransform;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;

/**
 * 描述 :作业批改的选择学生的holder类
 */
public class OfflineStudentHolder extends BaseHolder<Student> {
    private ImageView iv_select;
    private ImageView iv_userIcon;
    private TextView userName;
    private RequestOptions options;

    public OfflineStudentHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View view) {
        iv_select = (ImageView) view.findViewById(R.id.iv_select);
        iv_userIcon = (ImageView) view.findViewById(R.id.iv_userIcon);
        userName = (TextView) view.findViewById(R.id.userName);

        options = new RequestOptions();
        // The avatar is drawn as a square 15% of the display width on each side and cropped to a
        // circle. On a 1080-pixel-wide display, 1080 * 15 / 100 gives 162 pixels. The default
        // circle picture is used as the placeholder.
        options.placeholder(R.mipmap.default_circle_pic)
                .override(UIUtils.getDisplayWidth() * 15 / 100, UIUtils.getDisplayWidth() * 15 / 100)
                .transform(new GlideCircleTransform(UIUtils.getContext()));
    }

    @Override
    public void setData(Student data) {
        super.setData(data);
        // The selection icon is tagged with the current adapter position on every bind, so the tag
        // follows the row when the holder is recycled.
        iv_select.setTag(position);
        GlideUtil.setOptionsView(data.getsIconPortrait(), iv_userIcon,options);
        userName.setText(data.getsUserName());
    }
}
