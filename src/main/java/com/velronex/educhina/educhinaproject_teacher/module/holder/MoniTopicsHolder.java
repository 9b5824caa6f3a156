/*
 * Binds one paper-set entry: its counts, title, a collect toggle and a cover image. Taps on the
 * collect icon and on the rest of the row go to the same item listener, which can tell them apart
 * by the view passed.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Topics;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;

public class MoniTopicsHolder extends BaseHolder<Topics> implements View.OnClickListener {

    public MoniTopicsHolder(View view) {
        super(view);
    }

    /**
     * Cover images to pick from at random on each bind.
     */
    private int[] icon = {R.mipmap.shijuan1, R.mipmap.shijuan2, R.mipmap.shijuan3};

    private TextView publish;
    private TextView page_view;
    private TextView liked;
    private TextView topics_name;
    private ImageView topics_icon;
    private ImageView collect;

    @Override
    public void initView(View v) {
        publish = (TextView) v.findViewById(R.id.publish);
        page_view = (TextView) v.findViewById(R.id.page_view);
        liked = (TextView) v.findViewById(R.id.liked);
        topics_name = (TextView) v.findViewById(R.id.topics_name);
        topics_icon = (ImageView) v.findViewById(R.id.topics_icon);
        collect = (ImageView) v.findViewById(R.id.collect);
        collect.setOnClickListener(this);
        v.setOnClickListener(this);
    }

    @Override
    public void setData(Topics mData) {
        super.setData(mData);
        liked.setText(mData.getlCount());
        page_view.setText(mData.getvCount());
        publish.setText(mData.getsCount());
        topics_name.setText(mData.getTitle());
        // The entry shows as collected when either status field equals 1; otherwise the selection
        // is cleared so a reused row drops its old state.
        if(mData.getChCollectStatus()==1||mData.getState()==1){
            collect.setSelected(true);
        }else{
            collect.setSelected(false);
        }
        // The cover is picked afresh on each bind, so the same entry can show a different cover
        // after scrolling away and back.
        GlideUtil.getGlide(UIUtils.getContext()).load(icon[(int) (Math.random() * icon.length)]).into(topics_icon);
    }


    @Override
    public void onClick(View v) {
        mOnItemClickListener.onItemClick(v, mData, position);
    }
}
