/*
 * Binds one chapter paper entry in the homework assignment list. initView looks up the row's views
 * and wires their clicks, setData fills them from a ReadingPaper, and onClick hands each click to
 * the shared item listener.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.ReadingPaper;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;

/**
 * Describe 作业布置章节试卷条目
 */
public class ReadingBookPaperHoler extends BaseHolder<ReadingPaper> implements View.OnClickListener {

    private ImageView img_paper_pics;
    private TextView tv_paper_name;
    private TextView tv_total_pub;
    private TextView tv_my_pub;
    private TextView tv_last_pub;
    private PercentRelativeLayout rl_book_paper;
    private TextView tv_pub;
    /**
     * Two placeholder images: index 0 is for papers with no assignments of your own, and index 1
     * for papers you have assigned at least once.
     */
    private int[] pics;

    public ReadingBookPaperHoler(View itemView) {
        super(itemView);
        pics = new int[]{R.mipmap.lianxi1,R.mipmap.lianxi2,};
    }

    /**
     * Both the publish button and the whole row end up here, so the listener tells them apart by
     * the clicked view v. The inherited listener must be set before any click.
     */
    @Override
    public void onClick(View v) {
        mOnItemClickListener.onItemClick(v, mData, position);
    }

    @Override
    public void initView(View itemView) {
        img_paper_pics = (ImageView) itemView.findViewById(R.id.img_paper_pics);
        tv_paper_name = (TextView) itemView.findViewById(R.id.tv_paper_name);
        tv_total_pub = (TextView) itemView.findViewById(R.id.tv_total_pub);
        tv_my_pub = (TextView) itemView.findViewById(R.id.tv_my_pub);
        tv_last_pub = (TextView) itemView.findViewById(R.id.tv_last_pub);
        tv_pub = (TextView) itemView.findViewById(R.id.tv_pub);
        rl_book_paper = (PercentRelativeLayout) itemView.findViewById(R.id.rl_book_paper);

        tv_pub.setOnClickListener(this);
        rl_book_paper.setOnClickListener(this);
    }

    @Override
    public void setData(ReadingPaper data) {
        super.setData(data);
        // A count above zero selects pics[1], and zero or a negative count falls to pics[0]. For
        // example, myPub 3 shows the second image and myPub 0 the first.
        if(data.getMyPub()>0){
            GlideUtil.getGlide(UIUtils.getContext()).load(pics[1]).into(img_paper_pics);
        }else{
            GlideUtil.getGlide(UIUtils.getContext()).load(pics[0]).into(img_paper_pics);
        }
        tv_paper_name.setText(data.getsFileTitle());
        // Labels read as total assignments, your own count and last assignment time, each built by
        // string concatenation of the bean's values.
        tv_total_pub.setText("布置总数: "+data.getTotalPub()+"次");
        tv_my_pub.setText("我的次数: "+data.getMyPub()+"次");
        tv_last_pub.setText("上次布置时间:"+data.getLastPub());
    }
}
