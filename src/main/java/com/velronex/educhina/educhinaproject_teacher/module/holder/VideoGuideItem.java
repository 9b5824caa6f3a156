/*
 * Binds one category tab of a video guide strip. setData sizes the label, tags it by position and
 * mirrors the bean's selected flag. A click on the row selects an unselected item and reports it
 * to the item listener.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.VideoGuide;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;

public class VideoGuideItem extends BaseHolder<VideoGuide> implements View.OnClickListener{
    private TextView guide_item;
    public VideoGuideItem(View v) {
        super(v);
    }

    @Override
    public void initView(View view) {
        guide_item = ((TextView) view.findViewById(R.id.guide_item));

        // The whole row receives clicks, not only the label, and onClick relies on the mData and
        // position that the holder holds from setData.
        view.setOnClickListener(this);
    }

    @Override
    public void setData(VideoGuide mData) {
        super.setData(mData);

        // Five labels span the screen, so a 1080-pixel display gives each label 216 pixels.
        guide_item.setWidth(UIUtils.getDisplayWidth()/5);
        // Position 3 yields the tag "guide_item3", so the label can be looked up by its position.
        guide_item.setTag(String.format("guide_item%s",String.valueOf(position)));
        guide_item.setText(mData.getCategoryName());
        guide_item.setSelected(mData.isSelect());
    }

    @Override
    public void onClick(View v) {
        // A click on an already selected item does nothing, so the listener fires only on a
        // change. This holder never clears the flag itself.
        if(!mData.isSelect()){
            mData.setSelect(true);
            guide_item.setSelected(true);
            if(mOnItemClickListener != null){
                mOnItemClickListener.onItemClick(v,mData,position);
            }
        }
    }
}
