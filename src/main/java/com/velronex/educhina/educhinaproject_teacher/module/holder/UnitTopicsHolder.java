/*
 * Binds one unit question card: a name, an intro built from the first three knowledge points,
 * three counters, a collect icon chosen by chCollectStatus, and one of three icons picked at
 * random. The collect icon and the whole card both send clicks to the same item listener, which
 * tells them apart by the view it receives.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.TopicInfo;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;

import java.util.List;

/**
 * 单元题目的holder
 */
public class UnitTopicsHolder extends BaseHolder<TopicInfo> implements View.OnClickListener{
    private TextView page_view;
    private TextView publish;
    private TextView liked;
    private ImageView collect;
    private int[] icon={R.mipmap.questions_unit_b,R.mipmap.questions_unit_g,R.mipmap.questions_unit_y};
    private TextView topics_title;

    private TextView topics_name;
    private ImageView topics_icon;

    public UnitTopicsHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View v) {
        publish = (TextView) v.findViewById(R.id.publish);
        page_view = (TextView) v.findViewById(R.id.page_view);
        liked = (TextView) v.findViewById(R.id.liked);
        topics_name = (TextView) v.findViewById(R.id.topics_name);
        topics_title = (TextView) v.findViewById(R.id.topics_title);
        topics_icon = (ImageView) v.findViewById(R.id.topics_icon);
        collect = (ImageView) v.findViewById(R.id.collect);
        // Registering the collect icon on its own lets the listener tell a collect tap from a tap
        // on the card.
        collect.setOnClickListener(this);
        v.setOnClickListener(this);
    }

    @Override
    public void setData(TopicInfo mData) {
        super.setData(mData);
        String knponit="简介：%s";
        String pointText="";
        List<String> knponits=mData.getKnpoints();
        if(knponits!=null){
            // At most three points are joined, each followed by a space. For ["a","b","c","d"] the
            // intro is "简介：a b c ", and a null or empty list gives "简介：".
            for (int i=0;i<(knponits.size()>3?3:knponits.size());i++){
                pointText=pointText+(mData.getKnpoints().get(i))+" ";
            }
        }
        topics_title.setText(String.format(knponit,pointText));
        // The index runs from 0 to 2, so the three entries can be changed as long as the array is
        // not empty. A new pick is made on every bind.
        GlideUtil.getGlide(UIUtils.getContext()).load(icon[(int) (Math.random()*icon.length)]).into(topics_icon);
        publish.setText(mData.getsCount());
        liked.setText(mData.getlCount());
        page_view.setText(mData.getvCount());
        topics_name.setText(mData.getTitle());
        // Only a status of exactly 1 marks the icon as collected; any other value clears it.
        if (mData.getChCollectStatus()==1){
            collect.setSelected(true);
        }else {
            collect.setSelected(false);
        }
    }

    @Override
    public void onClick(View v) {
     mOnItemClickListener.onItemClick(v,mData,position);
    }
}
