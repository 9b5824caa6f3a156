/*
 * Binds one row of a topic list that is either a plain heading or a full question card. A
 * TopicInfo with an empty subId shows only its title. Otherwise the card shows difficulty, like
 * and collect state, source, the HTML stem, up to 15 knowledge points and the status counts.
 * Clicks on the like and collect areas update the local counts, icons and mData first. Every click
 * is then passed to the inherited listener, so the listener sees the updated state.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.text.Spannable;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.TopicInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.TopicStatus;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.HtmlThread;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TopicUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.AutoNextLineLinearlayout;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentLinearLayout;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;

import java.util.List;

public class ExamInfoHolder extends BaseHolder<TopicInfo> implements OnRecyclerViewItemClickListener<TopicInfo>, View.OnClickListener {
    private TextView tv_title, publish, page_view, liked, comment, tv_source, wb_content, collect;
    private ImageView iv_diff, iv_liked, iv_collect;
    private AutoNextLineLinearlayout point_recycle;
    private PercentLinearLayout liked_ll, collect_ll;
    private PercentRelativeLayout main_ll;
    /**
     * These are the counts shown on the like and collect labels. setData loads them from the
     * status, and clicks step them by one.
     */
    private int likedCount, collectCount;

    public ExamInfoHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View v) {
        tv_title = v.findViewById(R.id.tv_title);
        point_recycle = v.findViewById(R.id.point_recycle);
        publish = v.findViewById(R.id.publish);
        page_view = v.findViewById(R.id.page_view);
        liked = v.findViewById(R.id.liked);
        comment = v.findViewById(R.id.comment);
        tv_source = v.findViewById(R.id.tv_source);
        wb_content = v.findViewById(R.id.wb_content);
        collect = v.findViewById(R.id.collect);
        iv_diff = v.findViewById(R.id.iv_diff);
        iv_liked = v.findViewById(R.id.iv_liked);
        iv_collect = v.findViewById(R.id.iv_collect);
        liked_ll = v.findViewById(R.id.liked_ll);
        liked_ll.setOnClickListener(this);
        collect_ll = v.findViewById(R.id.collect_ll);
        collect_ll.setOnClickListener(this);
        main_ll = v.findViewById(R.id.main_ll);
        main_ll.setOnClickListener(this);
        v.findViewById(R.id.comment_ll).setOnClickListener(this);
        v.findViewById(R.id.liked_ll).setOnClickListener(this);
        v.findViewById(R.id.add_topic).setVisibility(View.GONE);
    }

    @Override
    public void setData(TopicInfo mData) {
        super.setData(mData);
        String subId = mData.getSubId();
        // An empty subId marks a heading row: the title is shown and the whole card is hidden.
        if (StringUtil.isEmpty(subId)) {
            tv_title.setText(mData.getTitle());
            tv_title.setVisibility(View.VISIBLE);
            main_ll.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.GONE);
            main_ll.setVisibility(View.VISIBLE);
            // The tags are built from the subId, so subId 42 gives "42liked", "42iv_liked",
            // "42collect" and "42iv_collect".
            liked.setTag(mData.getSubId() + "liked");
            iv_liked.setTag(mData.getSubId() + "iv_liked");
            collect.setTag(mData.getSubId() + "collect");
            iv_collect.setTag(mData.getSubId() + "iv_collect");
            List<String> knponits = mData.getKnpoints();
            // Difficulty 1 to 5 selects an icon; any other value keeps the previous image.
            int diff = TopicUtils.getDiff(mData);
            switch (diff) {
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
            //是否点赞
            if (mData.getChUnsetStatus() == 1) {
                liked_ll.setSelected(true);
                iv_liked.setSelected(true);
            } else {
                liked_ll.setSelected(false);
                iv_liked.setSelected(false);
            }

            //是否收藏
            if (mData.getChCollectStatus() == 1) {
                collect_ll.setSelected(true);
                iv_collect.setSelected(true);
            } else {
                collect_ll.setSelected(false);
                iv_collect.setSelected(false);
            }
            String source = mData.getSource();
            // An empty source falls back to a fixed default label before it is formatted into the
            // source line.
            if (StringUtil.isEmpty(source)) {
                source = "爱语文官方题库";
            }
            tv_source.setText(String.format("来源：%s", source));
            // The stem is passed through StringUtil.processHtmlTag before rendering. The callback
            // drops the result if the holder was given another TopicInfo in the meantime.
            String trunk = StringUtil.processHtmlTag(mData.getTrunk());
            new HtmlThread(mContext, trunk, new OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, Object data, int position) {
                    if (ExamInfoHolder.this.mData != mData) {
                        return;
                    }
                    Spannable txt = (Spannable) data;
                    wb_content.setText(txt);
                }
            }).start();

            // Old chips are removed first. Only indices 0 to 14 are inflated, so a list of 20
            // points shows 15 chips and a null list shows none.
            point_recycle.removeAllViews();
            if (knponits != null) {
                for (int i = 0; i < knponits.size(); i++) {
                    if (i < 15) {
                        TextView tv_point = (TextView) View.inflate(UIUtils.getContext(), R.layout.point_item, null);
                        tv_point.setText(knponits.get(i));
                        point_recycle.addView(tv_point);
                    }
                }
            }
            TopicStatus status = mData.getSubInfo();
            // The counts are kept in fields as well as shown, so clicks can step them from the
            // bound values.
            if (status != null) {
                likedCount = status.getLikeCnt();
                collectCount = status.getCollectCnt();
                liked.setText(String.valueOf(likedCount));
                publish.setText(String.valueOf(status.getAssignCnt()));
                page_view.setText(String.valueOf(status.getViewCnt()));
                comment.setText(String.valueOf(status.getComentCnt()));
                collect.setText(String.valueOf(collectCount));
            }
        }

    }

    @Override
    public void onItemClick(View view, TopicInfo o, int position) {

    }


    @Override
    public void onClick(View v) {
        // A like click follows the selected state of the clicked container, which setData set from
        // the like status. If it is selected, the icon is cleared and the count drops by one;
        // otherwise the icon is set and the count rises, so 4 becomes 5. The new count and a
        // status of 1 or 0 go into mData, and the icon plays the like animation.
        switch (v.getId()) {
            case R.id.liked_ll:
                if (v.isSelected()) {
                    iv_liked.setSelected(false);
                    likedCount--;
                } else {
                    iv_liked.setSelected(true);
                    likedCount++;
                }
                mData.setLsum(likedCount);
                mData.setChUnsetStatus(iv_liked.isSelected() ? 1 : 0);
                iv_liked.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.dianzan_anim));
                liked.setText(String.valueOf(likedCount));
                break;
            // A collect click acts only when the container is not selected: it raises the count,
            // animates the icon and marks mData as collected with status 1. A click on a selected
            // container changes nothing locally.
            case R.id.collect_ll:
                if (!v.isSelected()) {
                    iv_collect.setSelected(true);
                    collectCount++;
                    iv_collect.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.dianzan_anim));
                    collect.setText(String.valueOf(collectCount));
                    mData.setLsum(collectCount);
                    mData.setChCollectStatus(1);
                }
                break;
        }
        // Every click, handled above or not, is then reported with mData as it stands after any
        // update.
        mOnItemClickListener.onItemClick(v, mData, position);
    }
}
