/*
 * Shows one local image file named by the bound string and reports taps on that image to the
 * adapter's item listener with the name and position.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.view.View;
import android.widget.ImageView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.BitmapUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;

import java.io.File;

public class BottomItemHolder extends BaseHolder<String> implements View.OnClickListener {
    private ImageView iv_item;

    public BottomItemHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View v) {
        iv_item = (ImageView) v.findViewById(R.id.iv_item);
        // Only the image, not the whole row, listens for clicks.
        iv_item.setOnClickListener(this);
    }

    @Override
    public void setData(String mData) {
        super.setData(mData);
        // The name is appended to BitmapUtil.path with no separator added, so the two must already
        // join into a valid file path. The image is requested at 50 by 50.
        GlideUtil.setOverView(new File(BitmapUtil.path + mData), iv_item,
                50, 50, -1);
        if (position != 0) {
            if (position == getCount() - 1) {
            }
        }

    }

    @Override
    public void onClick(View v) {
        mOnItemClickListener.onItemClick(v, mData, position);
    }

}
