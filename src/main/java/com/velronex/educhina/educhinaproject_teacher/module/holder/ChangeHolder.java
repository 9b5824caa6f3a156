/*
 * Binds one question card: difficulty icon, select toggle, knowledge-point tags, usage counters
 * and the question stem. The stem's rich text is built on a separate HtmlThread and is applied
 * only if the holder still shows the same question. setData also accepts a bare boolean as a light
 * update that only toggles the select button. Clicks on the card and on the add button both reach
 * the adapter's item listener with the bound item and position, so the listener must tell them
 * apart by the view.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.text.Spannable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.TopicInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.TopicStatus;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.HtmlThread;
import com.velronex.educhina.educhinaproject_teacher.common.util.TopicUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.AutoNextLineLinearlayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;

import java.util.List;

public class ChangeHolder extends BaseHolder<Object> implements View.OnClickListener, OnRecyclerViewItemClickListener {
    private AutoNextLineLinearlayout point_recycle;
    private TextView publish;
    private TextView page_view;
    private TextView liked;
    private TextView comment;
    private TextView collect;
    private ImageView add_topic;
    private ImageView iv_diff;
    private TextView wb_content;

    public ChangeHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View v) {
        point_recycle = (AutoNextLineLinearlayout) v.findViewById(R.id.point_recycle);
        publish = (TextView) v.findViewById(R.id.publish);
        page_view = (TextView) v.findViewById(R.id.page_view);
        liked = (TextView) v.findViewById(R.id.liked);
        comment = (TextView) v.findViewById(R.id.comment);
        comment.setTag("comment" + position);
        collect = (TextView) v.findViewById(R.id.collect);
        add_topic = (ImageView) getView().findViewById(R.id.add_topic);
        add_topic.setOnClickListener(this);
        iv_diff = (ImageView) v.findViewById(R.id.iv_diff);
        wb_content = (TextView) v.findViewById(R.id.wb_content);

        v.setOnClickListener(this);
    }

    @Override
    public void setData(Object data) {
        if (data instanceof TopicInfo) {
            final TopicInfo mData = (TopicInfo) data;
            super.setData(mData);
            // The tag joins the question's sub id with a fixed suffix, so each item's add button
            // carries its own tag.
            add_topic.setTag(mData.getSubId() + "add_topic");
            List<String> knponits = mData.getKnpoints();
            // Difficulty values outside 1 to 5 leave whatever icon the recycled view showed last.
            switch (TopicUtils.getDiff(mData)) {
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

            if (mData.isSelect()) {
                add_topic.setSelected(true);
            } else
                add_topic.setSelected(false);

            // The stem is parsed by a new HtmlThread per bind, and its result comes back through
            // this listener with the Spannable passed as data.
            final HtmlThread thread = new HtmlThread(mContext, mData.getTrunk(), new OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, Object data, int position) {
                    // The holder may be rebound to another question before parsing finishes.
                    // Comparing against the captured item drops stale results, so an older stem
                    // cannot overwrite the newer one.
                    if (ChangeHolder.this.mData != mData) {
                        return;
                    }
                    Spannable spannable = (Spannable) data;
                    wb_content.setText(spannable);
                }
            });
            thread.start();
            /**
             * 按知识点加入
             */
            point_recycle.removeAllViews();
            // The tag container is cleared just above, so a recycled card does not keep the
            // previous question's tags. A null list leaves the container empty.
            if (knponits!=null)
            for (int i=0;i<knponits.size();i++){
                TextView item = (TextView) View.inflate(UIUtils.getContext(), R.layout.point_item,null);
                item.setText(knponits.get(i));
                point_recycle.addView(item);
            }

            TopicStatus status = mData.getSubInfo();

            // With no status, the five counters keep the values of the previously bound question.
            if (status != null) {
                publish.setText(status.getAssignCnt() + "");
                liked.setText(status.getLikeCnt() + "");
                page_view.setText(status.getViewCnt() + "");
                comment.setText(status.getComentCnt() + "");
                collect.setText(status.getCollectCnt() + "");
            }
        } else {
            // Any payload that is not a TopicInfo must be a Boolean, or the cast throws. mData is
            // left unchanged here.
            boolean isSelect = (boolean) data;
            add_topic.setSelected(isSelect);
        }
    }

    @Override
    public void onClick(View v) {
        mOnItemClickListener.onItemClick(v, mData, position);
    }



    @Override
    public void onItemClick(View view, Object data, int position) {

    }
}
