/*
 * Binds one image URL into a square icon sized so that four fit across the screen. The icon
 * forwards its clicks to the item listener only when one has been set.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;

public class UpDataCourseHolder extends BaseHolder<String> implements View.OnClickListener {
    private ImageView data_icon;

    public UpDataCourseHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View v) {
        data_icon = (ImageView) v.findViewById(R.id.data_icon);
        data_icon.setOnClickListener(this);
    }

    @Override
    public void setData(String upData) {
        super.setData(upData);
        ViewGroup.LayoutParams params=data_icon.getLayoutParams();
        // The width is the display width minus five 15sp gaps, divided by four. At 1080px with
        // 15sp equal to 45px, that is (1080-225)/4 = 213 with integer division. The height uses
        // the same value, so the icon is square.
        params.width=(UIUtils.getDisplayWidth()-UIUtils.sp2px(mContext,15.0F)*5)/4;
        params.height=(UIUtils.getDisplayWidth()-UIUtils.sp2px(mContext,15.0F)*5)/4;
        GlideUtil.setView(upData,data_icon,R.mipmap.default_course_icon);
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener!=null) {
            // This passes mDatas from the base holder, not the single item mData, along with
            // position.
            mOnItemClickListener.onItemClick(v, mDatas, position);
       }
    }
}
