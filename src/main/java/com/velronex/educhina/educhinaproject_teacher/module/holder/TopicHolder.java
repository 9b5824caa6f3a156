/*
 * Binds one question row: a difficulty icon, a source line, tags for up to fifteen knowledge
 * points, usage counters, and the question stem rendered from HTML. Whether the question is
 * already picked is read from TopicDao before the views are filled, and it drives the add button's
 * selected state. The stem is parsed once on an HtmlThread, and the resulting Spannable is cached
 * on the TopicInfo, so later binds of the same item skip parsing. Clicks on the row and on the add
 * button both go to the shared item listener with the item and position.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.os.Handler;
import android.text.Spannable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.TopicInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.TopicStatus;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.TopicDao;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.TopicsDao;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.HtmlThread;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TopicUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.AutoNextLineLinearlayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;

public class TopicHolder extends BaseHolder<TopicInfo> implements View.OnClickListener {
    private TextView publish;
    private TextView page_view;
    private TextView liked;
    private TextView comment;
    private TopicDao topicDao;
    private TopicsDao topicsDao;
    private AutoNextLineLinearlayout point_recycle;
    private ImageView iv_diff;
    private TextView tv_source;
    private ImageView add_topic;
    private boolean isSelect;
    private TextView wb_content;
    private Handler handler;
    private Spannable spannable;
    private Thread thread;
    private TextView collect;

    /**
     * Both DAOs are created per holder in the constructor, so they exist before initView or
     * setData run.
     */
    public TopicHolder(View view) {
        super(view);
        topicDao=new TopicDao();
        topicsDao=new TopicsDao();
    }

    @Override
    public void initView(View v) {
        point_recycle = (AutoNextLineLinearlayout) v.findViewById(R.id.point_recycle);
        publish = (TextView) v.findViewById(R.id.publish);
        page_view = (TextView) v.findViewById(R.id.page_view);
        liked = (TextView) v.findViewById(R.id.liked);
        comment = (TextView) v.findViewById(R.id.comment);
        // The tag is built from position as it stands when initView runs, not from later binds.
        comment.setTag("comment"+position);
        tv_source = (TextView) v.findViewById(R.id.tv_source);
        collect = (TextView) v.findViewById(R.id.collect);
        iv_diff = (ImageView) v.findViewById(R.id.iv_diff);
        add_topic = (ImageView) v.findViewById(R.id.add_topic);
        add_topic.setOnClickListener(this);
        wb_content = (TextView) v.findViewById(R.id.wb_content);
        // The row and add_topic share this listener, so the receiver tells them apart by the view
        // passed in.
        v.setOnClickListener(this);
        handler=new Handler();
    }


    @Override
    public void setData(TopicInfo mData) {
         // The picked state is looked up with a fixed "0" and the item's subId, selectType and
         // examType. The result is kept in isSelect for setDataToView.
         isSelect=topicDao.hasTopic("0",mData.getSubId(),mData.getSelectType(),mData.getExamType());
           setDataToView(mData);

    }

    private void setDataToView(final TopicInfo mData) {
        // A null item changes nothing, so the views keep whatever the previous bind put there.
        if (mData!=null){
            mData.setKnpoints(mData.getKnpoints());
            super.setData(mData);
            // The tags join subId with a suffix so these views can be found later by tag, for
            // example "42liked" and "42collect".
            liked.setTag(mData.getSubId()+"liked");
            collect.setTag(mData.getSubId()+"collect");
            // Only difficulties 1 to 5 set an icon; any other value leaves the previous image in
            // place.
            switch (TopicUtils.getDiff(mData)){
                case 1:
                    iv_diff.setImageResource(R.mipmap.t_questions_difficulty1);
                    break;
                case 2:
                    iv_diff.setImageResource(R.mipmap.t_questions_difficulty2);
                    break;
                case 3:
                    iv_diff.setImageResource(R.mipmap.t_questions_difficulty3);
                    break;
                case 4:
                    iv_diff.setImageResource(R.mipmap.t_questions_difficulty4);
                    break;
                case 5:
                    iv_diff.setImageResource(R.mipmap.t_questions_difficulty5);
                    break;
            }
            String source=mData.getSource();
            if (StringUtil.isEmpty(source)){
                source="爱语文官方题库";
            }
            if (tv_source!=null){
                tv_source.setText(String.format("来源：%s",source));
            }
            if (isSelect){
                add_topic.setSelected(true);
            }else {
                add_topic.setSelected(false);
            }
            // The stem is cleared first, so a recycled row shows no old text while the parse is
            // running.
            wb_content.setText("");
               // The parse starts only when there is a stem and no cached Spannable. Once the
               // callback stores one on the item, the next bind takes the cached branch.
               if (StringUtil.isNotEmpty(mData.getTrunk())&&mData.getSpannable()==null){
                   String s=  StringUtil.processHtmlTag(mData.getTrunk());
                   // parse the HTML off the UI thread; only show the result if this holder still shows the same item
                   new HtmlThread(mContext, s, position, true, new OnRecyclerViewItemClickListener() {
                       @Override
                       public void onItemClick(View view, Object data, int position) {
                           spannable= (Spannable) data;
                           mData.setSpannable(spannable);
                           // The holder may have been rebound to another position before parsing
                           // ends. The text is applied only if the position still matches, but the
                           // result is cached on the item either way.
                           if (TopicHolder.this.position==position) {
                               wb_content.setText(spannable);
                           }
                       }
                   }).start();
               }else if (mData.getSpannable()!=null){
                   wb_content.setText(mData.getSpannable());
               }else {
                   wb_content.setText("");
               }
                // Old tags are removed before adding new ones, since the holder is reused across
                // items.
                point_recycle.removeAllViews();
                if (mData.getKnpoints()!=null){
                    for (int i=0;i<mData.getKnpoints().size();i++){
                        // Points after the fifteenth are skipped. A list of 20 shows indexes 0 to
                        // 14.
                        if (i<15) {
                            String knpoint = mData.getKnpoints().get(i);
                            TextView tv = (TextView) View.inflate(UIUtils.getContext(), R.layout.point_item, null);
                            tv.setText(knpoint);
                            point_recycle.addView(tv);
                        }
                    }
                }
                TopicStatus subInfo=mData.getSubInfo();
                // Without subInfo the five counters are not touched and keep their earlier values.
                if (subInfo!=null){
                    publish.setText(String.valueOf(subInfo.getAssignCnt()));
                    liked.setText(String.valueOf(subInfo.getLikeCnt()));
                    page_view.setText(String.valueOf(subInfo.getViewCnt()));
                    comment.setText(String.valueOf(subInfo.getComentCnt()));
                    collect.setText(String.valueOf(subInfo.getCollectCnt()));
                }
            }
    }

    @Override
    public void onClick(View v) {
        mOnItemClickListener.onItemClick(v,mData,position);
    }
}
