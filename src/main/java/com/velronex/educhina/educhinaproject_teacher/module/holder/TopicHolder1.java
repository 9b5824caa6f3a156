/*
 * A plain RecyclerView holder that only looks up and exposes a question row's views as public
 * fields. It has no binding or click logic of its own, so the code using it fills the views and
 * the counters directly. The layout it expects has the same question-row ids as TopicHolder, plus
 * like and collect icons and their PercentLinearLayout containers.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.TopicDao;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.TopicsDao;
import com.velronex.educhina.educhinaproject_teacher.common.view.AutoNextLineLinearlayout;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentLinearLayout;

public class TopicHolder1 extends RecyclerView.ViewHolder {
    public TextView publish;
    public TextView page_view;
    public TextView liked;
    public TextView comment;
    public TopicDao topicDao;
    public TopicsDao topicsDao;
    public AutoNextLineLinearlayout point_recycle;
    public ImageView iv_diff;
    public TextView tv_source;
    public ImageView add_topic;

    public TextView wb_content;
    public Handler handle;
    public Spannable spannable;
    public TextView collect;
    /**
     * Both counts start at -1 and keep that value until whoever uses the holder sets them.
     */
    public int likedCount=-1;//点赞数
    public int collectCount=-1;//收藏数
    public ImageView iv_liked;
    public ImageView iv_collect;
    public PercentLinearLayout liked_ll;
    public PercentLinearLayout collect_ll;

    /**
     * Every lookup happens once, here in the constructor. Each id must exist in the inflated
     * layout, or its field stays null.
     */
    public TopicHolder1(View v) {
        super(v);
        point_recycle = (AutoNextLineLinearlayout) v.findViewById(R.id.point_recycle);
        publish = (TextView) v.findViewById(R.id.publish);
        page_view = (TextView) v.findViewById(R.id.page_view);
        liked = (TextView) v.findViewById(R.id.liked);
        comment = (TextView) v.findViewById(R.id.comment);
        tv_source = (TextView) v.findViewById(R.id.tv_source);
        collect = (TextView) v.findViewById(R.id.collect);
        iv_diff = (ImageView) v.findViewById(R.id.iv_diff);
        add_topic = (ImageView) v.findViewById(R.id.add_topic);
        iv_liked = (ImageView) v.findViewById(R.id.iv_liked);
        iv_collect = (ImageView) v.findViewById(R.id.iv_collect);
        liked_ll = (PercentLinearLayout) v.findViewById(R.id.liked_ll);
        collect_ll = (PercentLinearLayout) v.findViewById(R.id.collect_ll);
        wb_content = (TextView) v.findViewById(R.id.wb_content);
        // new Handler() binds to the looper of the thread that builds the holder, normally the
        // main thread when the adapter creates it.
        handle=new Handler();
    }
}
