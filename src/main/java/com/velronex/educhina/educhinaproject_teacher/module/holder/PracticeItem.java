/*
 * Binds one PracticeInfo item into a practice row. The row shows the title, a description built
 * from the item's test-file keys, a randomly chosen icon, the use, view and like counts, and the
 * collect icon's selected state. Taps on the collect icon and on the whole row both go to the
 * inherited listener, which tells them apart by the view it is passed.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.PracticeInfo;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;

import java.util.List;

public class PracticeItem extends BaseHolder<PracticeInfo> implements View.OnClickListener {
    private ImageView teach_icon_practice;
    private TextView teach_title_practice;
    private TextView teach_desc_practice;
    private TextView use_practice,page_view_practice,liked_practice;
    private ImageView collect_practice;
    /**
     * Three local icons; one is picked at random on each bind, since the index is Math.random()
     * times 3 truncated to 0, 1 or 2, so the same row can change icon when it is rebound.
     */
    private int[] practices = new int[]{R.mipmap.lianxi1,R.mipmap.lianxi2,R.mipmap.lianxi3};

    public PracticeItem(View view) {
        super(view);
    }

    @Override
    public void initView(View v) {
        collect_practice = (ImageView)v.findViewById(R.id.collect_practice);
        collect_practice.setOnClickListener(this);
        teach_icon_practice = (ImageView) v.findViewById(R.id.teach_icon_practice);
        teach_title_practice = (TextView) v.findViewById(R.id.teach_title_practice);
        teach_desc_practice = (TextView) v.findViewById(R.id.teach_desc_practice);
        page_view_practice = (TextView) v.findViewById(R.id.page_view_practice);
        use_practice = (TextView)v.findViewById(R.id.use_practice);
        liked_practice = (TextView) v.findViewById(R.id.liked_practice);
        v.setOnClickListener(this);
    }

    @Override
    public void setData(PracticeInfo mData) {
        super.setData(mData);
        teach_title_practice.setText(mData.getsFileTitle());
        // The description is the fixed label followed by each key and a comma, e.g. keys a and b
        // give the label plus "a,b,"; a null or empty list leaves only the label.
        String credits =  "简介：";
        List<String> points = mData.getsTestfileKeys();
        if (points != null && points.size() > 0){
            for (int i=0;i<points.size();i++){
                credits = credits + points.get(i) + ",";
            }
        }
        GlideUtil.getGlide(UIUtils.getContext()).load(practices[(int)(Math.random() * practices.length)]).into(teach_icon_practice);
        teach_desc_practice.setText(credits);
        // Counts are concatenated onto an empty string so numeric values are set as text rather
        // than through the resource-id overload of setText.
        use_practice.setText(""+mData.getsCount());
        page_view_practice.setText(""+mData.getvCount());
        liked_practice.setText(""+mData.getlCount());
        // Both branches set the state, so a recycled row never keeps the previous item's
        // selection; only status 1 counts as collected.
        if (mData.getChCollectStatus() == 1){
            collect_practice.setSelected(true);
        }else {
            collect_practice.setSelected(false);
        }
    }

    @Override
    public void onClick(View view) {
        mOnItemClickListener.onItemClick(view,mData,position);
    }
}
