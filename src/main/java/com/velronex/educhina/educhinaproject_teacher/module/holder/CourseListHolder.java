/*
 * Binds a course card with its title, its content text, and a picture drawn at random from a fixed
 * set of 22 local images. Tapping the card reports the course and its position to the listener.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Courses;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;

public class CourseListHolder extends BaseHolder<Courses> implements View.OnClickListener {
    private TextView title_course, content_course;
    private ImageView img_course;
    /**
     * Drawable ids the cover is picked from; their order has no effect because the pick is random.
     */
    int pics[] = {R.mipmap.curriculum_1, R.mipmap.curriculum_2, R.mipmap.curriculum_3
            , R.mipmap.curriculum_4, R.mipmap.curriculum_9, R.mipmap.curriculum_14,
            R.mipmap.curriculum_5, R.mipmap.curriculum_10, R.mipmap.curriculum_15, R.mipmap.curriculum_6, R.mipmap.curriculum_11, R.mipmap.curriculum_16
            , R.mipmap.curriculum_7, R.mipmap.curriculum_12, R.mipmap.curriculum_17,
            R.mipmap.curriculum_8, R.mipmap.curriculum_13, R.mipmap.curriculum_18, R.mipmap.curriculum_19, R.mipmap.curriculum_20, R.mipmap.curriculum_21, R.mipmap.curriculum_22};

    public CourseListHolder(View view) {
        super(view);
    }


    @Override
    public void initView(View v) {
        title_course = (TextView) v.findViewById(R.id.title_course);
        img_course = (ImageView) v.findViewById(R.id.img_course);
        content_course = (TextView) v.findViewById(R.id.tv_content_course);
        v.setOnClickListener(this);
    }

    @Override
    public void setData(Courses mData) {
        super.setData(mData);
        title_course.setText(mData.getTitle());
        String mContent = mData.getContent();
        // Null or empty content shows a fixed placeholder text instead.
        content_course.setText(mContent == null || mContent.length() == 0 ? "暂无简介" : mContent);
        // Math.random() returns a value in [0, 1), so the index is always 0 to 21; for example,
        // 0.99 * 22 = 21.78 gives 21. A new image is picked on every bind, so a course's picture
        // can change when its row scrolls back into view.
        GlideUtil.getGlide(mContext).load(pics[(int) (Math.random() * pics.length)]).into(img_course);
    }

    @Override
    public void onClick(View v) {
        mOnItemClickListener.onItemClick(v, mData, position);
    }


}
