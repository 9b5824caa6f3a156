/*
 * Shows one image URL from a list with a 1-based number beside it, and reports taps on the image.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;

public class PiGaiHolder extends BaseHolder<String> implements View.OnClickListener {
    private ImageView iv_image;
    private TextView tv_number;

    public PiGaiHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View v) {
        iv_image = (ImageView) v.findViewById(R.id.iv_image);
        tv_number = (TextView) v.findViewById(R.id.tv_number);
        iv_image.setOnClickListener(this);
    }

    @Override
    public void setData(String mData) {
        super.setData(mData);
        // The number is the row position plus one, so position 0 shows 1.
        tv_number.setText(String.valueOf(position + 1));
        GlideUtil.setOverView(mData, iv_image, 200, 400, -1);
    }

    @Override
    public void onClick(View v) {
        // The whole list mDatas is reported instead of the single URL, and position indexes the
        // tapped image within it.
        mOnItemClickListener.onItemClick(v, mDatas, position);
    }
}
