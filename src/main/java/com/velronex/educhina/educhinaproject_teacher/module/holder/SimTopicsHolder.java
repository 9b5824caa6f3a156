/*
 * Binds one TopicInfo in a similar-topics list. Each row shows a summary built from at most three
 * knowledge points, a randomly chosen icon, the usage, like and view counts, the package name, and
 * a collect state taken from the item. Clicks on the collect icon and on the row are both
 * forwarded unchanged to the adapter listener with the item and position.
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

public class SimTopicsHolder extends BaseHolder<TopicInfo> implements View.OnClickListener {
    private TextView publish;
    private TextView page_view;
    private TextView liked;
    private TextView topics_name;
    private TextView topics_title;
    private ImageView topics_icon;
    private ImageView collect;
    /**
     * Three icon resources. setData picks one at random on every bind, so the same row can show a
     * different icon after it is rebound.
     */
    private int[] icon = new int[]{
            R.mipmap.questions_sync_b, R.mipmap.questions_sync_g, R.mipmap.questions_sync_y
    };

    public SimTopicsHolder(View view) {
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
        collect.setOnClickListener(this);
        v.setOnClickListener(this);
    }

    @Override
    public void setData(TopicInfo mData) {
        super.setData(mData);
        String knponit = "简介：%s";
        String pointText = "";
        List<String> knponits = mData.getKnpoints();
        if (knponits != null) {
            // Show at most the first three knowledge points
            for (int i = 0; i < (knponits.size() > 3 ? 3 : knponits.size()); i++) {
                pointText += mData.getKnpoints().get(i) + " ";
            }
        }
        topics_title.setText(String.format(knponit, pointText));
        // Math.random() returns a value in [0,1), so the index is always 0, 1 or 2 and stays
        // within the array.
        GlideUtil.getGlide(UIUtils.getContext()).load(icon[(int) (Math.random() * icon.length)]).into(topics_icon);
        publish.setText("" + mData.getUsum());
        liked.setText("" + mData.getLsum());
        page_view.setText("" + mData.getLksum());
        topics_name.setText(mData.getPkName());
        // Only status 1 marks the item as collected. Every other value clears the selection, which
        // also resets a recycled view.
        if (mData.getChCollectStatus() == 1) {
            collect.setSelected(true);
        }else {
            collect.setSelected(false);
        }
    }

    @Override
    public void onClick(View v) {
        // The same call serves both the collect icon and the row; the passed view's id
        // distinguishes them.
        mOnItemClickListener.onItemClick(v, mData, position);

    }

}
