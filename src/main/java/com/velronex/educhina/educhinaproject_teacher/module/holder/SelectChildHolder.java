/*
 * Binds one TopicInfo row in a question-selection list. A row with a non-empty sub id shows a full
 * question card, and any other row shows only a branch heading. For a question, the HTML trunk is
 * rendered on an HtmlThread and comes back through a listener callback. Knowledge-point chips are
 * rebuilt from a locally stored string, and the difficulty icon and counters come from the item
 * and its TopicStatus. Clicks are forwarded to the adapter listener with the bound item and its
 * current adapter position; a click from a view with id liked_ll first toggles the like count and
 * writes it into the item.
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
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TopicUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.AutoNextLineLinearlayout;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;

public class SelectChildHolder extends BaseHolder<TopicInfo> implements View.OnClickListener, OnRecyclerViewItemClickListener {
    private PercentRelativeLayout main_ll;
    private ImageView iv_diff;
    private ImageView del_topic;
    private TextView tv_title;
    private TextView publish;
    private TextView page_view;
    private TextView liked;
    private TextView comment;
    private TextView wb_content;
    private TextView tv_source;
    private AutoNextLineLinearlayout point_recycle;
    /**
     * Running like count for the bound item. It is seeded from TopicStatus in setData and moved by
     * one on each like toggle in onClick.
     */
    private int likedCount;
    /**
     * Holds the last Spannable delivered by the HtmlThread callback while this holder was still
     * bound to the same item.
     */
    private Spannable spannable;

    public SelectChildHolder(View view) {
        super(view);
    }

    /**
     * Looks up the child views once per holder, and setData later only fills them. The up and down
     * buttons are not kept as fields; they are only registered for clicks.
     */
    @Override
    public void initView(View v) {
        main_ll = (PercentRelativeLayout) v.findViewById(R.id.main_ll);
        iv_diff = (ImageView) v.findViewById(R.id.iv_diff);
        tv_title = (TextView) v.findViewById(R.id.tv_title);
        publish = (TextView) v.findViewById(R.id.publish);
        page_view = (TextView) v.findViewById(R.id.page_view);
        liked = (TextView) v.findViewById(R.id.liked);
        comment = (TextView) v.findViewById(R.id.comment);
        wb_content = (TextView) v.findViewById(R.id.wb_content);
        tv_source = (TextView) v.findViewById(R.id.tv_source);
        point_recycle = (AutoNextLineLinearlayout) v.findViewById(R.id.point_recycle);
        del_topic = (ImageView) v.findViewById(R.id.del_topic);
        del_topic.setOnClickListener(this);
        v.findViewById(R.id.up).setOnClickListener(this);
        v.findViewById(R.id.down).setOnClickListener(this);
        main_ll.setOnClickListener(this);

    }

    @Override
    public void setData(TopicInfo mData) {
        super.setData(mData);
        // userId may be null here, and it is still concatenated into the knowledge-point key
        // below, which then starts with the text "null".
        String userId = SPTool.getString("idUserNo", null);
        String subId = mData.getSubId();
        // A non-empty subId marks a real question: the card is shown and the title is hidden.
        // Otherwise the item is treated as a branch heading.
        if (StringUtil.isNotEmpty(subId)) {
            tv_source.setText(String.format("来源：%s", mData.getSource()));
            tv_title.setVisibility(View.GONE);
            main_ll.setVisibility(View.VISIBLE);
            // Tags built from subId identify the like and comment views per question; for example,
            // subId "A1" gives the tags "A1liked" and "A1comment".
            liked.setTag(subId + "liked");
            comment.setTag(subId + "comment");
            // Holders are recycled, so the chips from the previously bound question must be
            // cleared before new ones are added.
            point_recycle.removeAllViews();
            String trunk = StringUtil.processHtmlTag(mData.getTrunk());
            // The render finishes asynchronously, and by then this holder may have been rebound.
            // The callback therefore compares the current mData with this captured item by
            // reference and drops results for any other item.
            final TopicInfo boundData = mData;
            new HtmlThread(mContext, trunk, new OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, Object data, int position) {
                    if (SelectChildHolder.this.mData != boundData) {
                        return;
                    }
                    spannable = (Spannable) data;
                    wb_content.setText(spannable);
                }
            }).start();
            // Knowledge points are stored locally as a "-"-separated list
            String knponit = SPTool.getString(userId + subId + mData.getType() + "knpoint", "");
            if (StringUtil.isNotEmpty(knponit)) {
                // Splits on the regex class "[-]", so "a-b-c" gives the three chips a, b and c. A
                // leading "-" would keep an empty first element, while trailing empty elements are
                // dropped.
                String[] knponits = knponit.split("[-]");
                for (String s : knponits) {
                    // Each chip is inflated from point_item with no parent, so the cast holds only
                    // if that layout's root is a TextView.
                    TextView textView = (TextView) View.inflate(UIUtils.getContext(), R.layout.point_item, null);
                    textView.setText(s);
                    point_recycle.addView(textView);
                }
            }
            // Only difficulties 1 to 5 change the icon; any other value leaves whatever image the
            // recycled view last showed.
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
            TopicStatus status = mData.getSubInfo();
            // With a null status, the counters and likedCount keep the values from whatever item
            // this holder showed before.
            if (status != null) {
                likedCount = status.getLikeCnt();
                publish.setText(String.valueOf(status.getAssignCnt()));
                liked.setText(String.valueOf(likedCount));
                page_view.setText(String.valueOf(status.getViewCnt()));
                comment.setText(String.valueOf(status.getComentCnt()));
            }
        } else {
            tv_title.setVisibility(View.VISIBLE);
            main_ll.setVisibility(View.GONE);
            // The branch number picks the heading: 0 unknown, 1 writing, 2 reading comprehension,
            // 3 basic knowledge. Any other number keeps the previous text.
            switch (mData.getBranchNo()) {
                case 0:
                    tv_title.setText("未知");
                    break;
                case 1:
                    tv_title.setText("写作");
                    break;
                case 2:
                    tv_title.setText("阅读理解");
                    break;
                case 3:
                    tv_title.setText("基础知识");
                    break;
            }
        }

    }


    /**
     * The listener call after the switch runs for every click, including delete, up, down and
     * main_ll. Only a view with id liked_ll also flips the like state first.
     */
    @Override
    public void onClick(View v) {
        int unsetStatus;
        switch (v.getId()) {
            case R.id.liked_ll:
                // The clicked view's selection decides the direction. Selected means unlike
                // (status 0, count minus one); otherwise it is a like (status 1, count plus one).
                // For example, an unselected count of 7 becomes 8.
                if (v.isSelected()) {
                    unsetStatus = 0;
                    liked.setSelected(false);
                    likedCount--;
                } else {
                    unsetStatus = 1;
                    liked.setSelected(true);
                    likedCount++;
                }
                liked.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.dianzan_anim));
                // The new count and status are written into the item, so they are seen by the
                // listener below and by later binds of the same item.
                mData.setLsum(likedCount);
                mData.setChUnsetStatus(unsetStatus);
                liked.setText(String.valueOf(likedCount));
                break;

        }
        // getAdapterPosition is read at click time, so it reflects moves since binding, or
        // NO_POSITION if the holder is detached.
        mOnItemClickListener.onItemClick(v, mData, getAdapterPosition());

    }

    /**
     * Sets the passed Spannable as the body text only when the view has id wb_content; calls with
     * any other view do nothing.
     */
    @Override
    public void onItemClick(View view, Object data, int position) {
        switch (view.getId()) {
            case R.id.wb_content:
                Spannable trunk = (Spannable) data;
                wb_content.setText(trunk);
                break;
        }
    }
}
