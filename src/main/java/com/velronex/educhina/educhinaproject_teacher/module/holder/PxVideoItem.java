/*
 * Binds one PxVideos item into a video row and decides whether its overlay view is shown. Besides
 * the item's own purchase flag, a video counts as bought when its id appears in a dash-separated
 * list stored in shared preferences under a key derived from the current user number. Row taps go
 * to the inherited listener only when one is set.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.PxVideos;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;

public class PxVideoItem extends BaseHolder<PxVideos> implements View.OnClickListener {
    private ImageView cover;
    private View view;
    private TextView video_name, tch_info, tv_prize;
    public PxVideoItem(View view) {
        super(view);
    }

    @Override
    public void initView(View v) {
        cover = (ImageView) v.findViewById(R.id.cover);
        video_name = (TextView) v.findViewById(R.id.video_name);
        tv_prize = (TextView) v.findViewById(R.id.tv_prize);
        tch_info = (TextView) v.findViewById(R.id.tch_info);
        view = v.findViewById(R.id.view);
        v.setOnClickListener(this);
    }
    @Override
    public void setData(PxVideos mData) {
        super.setData(mData);
        GlideUtil.getGlide(UIUtils.getContext()).load(mData.getCover()).into(cover);
        // The key is the stored idUserNo followed by "-shareVideo", e.g. user u1 reads
        // "u1-shareVideo"; a stored value of "12-34" matches videos 12 and 34.
        String vIdList = SPTool.getString(String.format("%s-shareVideo", SPTool.getString("idUserNo", "")), "");
        for (String vId : vIdList.split("-")){
            if (StringUtil.isEqual(vId, String.valueOf(mData.getvId()))) {
                // A match writes isBuy 1 back onto the item object itself, so the flag stays set
                // on that item after the row is rebound.
                mData.setIsBuy(1);
            }
        }
        // The overlay is visible only while isBuy is 0; any other value hides it.
        if (mData.getIsBuy() == 0) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        video_name.setText(mData.getName());
        tv_prize.setText(mData.getPrize());
        tch_info.setText(String.format("%s %s", mData.getTchName(), mData.getTchSchool()));
     }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null)
        mOnItemClickListener.onItemClick(v,mData,position);
    }
}
