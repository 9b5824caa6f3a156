/*
 * Binds one row of an editable exam list, either a section title or a question card, chosen by
 * whether the item has a sub id. A question card shows a difficulty icon, an edit button for type
 * 5, and the question stem rendered from HTML on a separate thread. It also shows knowledge point
 * chips read from SharedPreferences, plus view and assignment counts. Because rows are reused, the
 * stem is cleared before rendering, and a render result is dropped if the holder was rebound in
 * the meantime. Every button sends its own view, with the item and position, to one listener,
 * which tells the actions apart by that view.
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
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TopicUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.AutoNextLineLinearlayout;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentLinearLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;

public class EditExam2Holder extends BaseHolder<TopicInfo> implements View.OnClickListener {
    private TextView topic_edit,tv_title;
    private TextView tv_content, page_view, publish;
    private ImageView iv_diff;
    private AutoNextLineLinearlayout point_recycle;
    private PercentLinearLayout main_layout;

    public EditExam2Holder(View view) {
        super(view);
    }

    @Override
    public void initView(View v) {
        tv_title= (TextView) v.findViewById(R.id.tv_title);
        topic_edit = (TextView) v.findViewById(R.id.topic_edit);
        tv_content = (TextView) v.findViewById(R.id.tv_content);
        page_view = (TextView) v.findViewById(R.id.page_view);
        publish = (TextView) v.findViewById(R.id.publish);
        iv_diff = (ImageView) v.findViewById(R.id.iv_diff);
        point_recycle = (AutoNextLineLinearlayout) v.findViewById(R.id.point_recycle);
        main_layout = v.findViewById(R.id.main_layout);
        // Runs after all fields are found, since setListener uses main_layout and topic_edit.
        setListener(v);
    }

    private void setListener(View v) {
        main_layout.setOnClickListener(this);
        v.findViewById(R.id.delete).setOnClickListener(this);
        v.findViewById(R.id.down).setOnClickListener(this);
        v.findViewById(R.id.move).setOnClickListener(this);
        v.findViewById(R.id.change).setOnClickListener(this);
        topic_edit.setOnClickListener(this);
    }

    @Override
    public void setData(TopicInfo mData) {
        super.setData(mData);
        // Items with a sub id are question cards; items without one show only their title as a
        // header row.
        if (StringUtil.isNotEmpty(mData.getSubId())) {
            main_layout.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.GONE);
            int diff = TopicUtils.getDiff(mData);
            // Only difficulties 1 to 5 have icons. Any other value leaves the icon from the
            // previous bind.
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
            if (mData.getType() == 5) {
                topic_edit.setVisibility(View.VISIBLE);
            } else
                topic_edit.setVisibility(View.GONE);

            String trunk = StringUtil.processHtmlTag(mData.getTrunk());
            final TopicInfo boundData = mData;
            // Clears the old text so a reused row does not show another question's stem while the
            // new one renders.
            tv_content.setText(null);
            new HtmlThread(mContext, trunk, new OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, Object data, int position) {
                    Spannable spannable = (Spannable) data;
                    // Compares the holder's current item with the one captured at bind time. A
                    // result arriving after the row was rebound to another question is discarded.
                    if (EditExam2Holder.this.mData != boundData) {
                        return;
                    }
                    tv_content.setText(spannable);
                }
            }).start();

            // Chips are removed first because the container is reused across binds.
            point_recycle.removeAllViews();
            // The key joins the value saved under idUserNo, the sub id, the type and a fixed
            // suffix, so points are kept per user and per question. A stored value of "A-B" gives
            // two chips, A and B.
            String lib_user_id = SPTool.getString("idUserNo", "") + mData.getSubId() + mData.getType() + "knpoint";
            String knponit = SPTool.getString(lib_user_id, null);
            if (StringUtil.isNotEmpty(knponit)) {
                String[] knponits = knponit.split("[-]");
                if (knponits.length > 0) {
                    for (String s : knponits) {
                        TextView textView = (TextView) View.inflate(UIUtils.getContext(), R.layout.point_item, null);
                        textView.setText(s);
                        point_recycle.addView(textView);
                    }
                }
            }


            TopicStatus status = mData.getSubInfo();
            // Counts are updated only when status info is present.
            if (status != null) {
                page_view.setText(String.valueOf(status.getViewCnt()));
                publish.setText(String.valueOf(status.getAssignCnt()));
            }

        }else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(mData.getTitle());
            main_layout.setVisibility(View.GONE);
        }

    }


    @Override
    public void onClick(View v) {
        // One handler serves main_layout, delete, down, move, change and topic_edit; the view
        // passed on is the one that was tapped.
        mOnItemClickListener.onItemClick(v, mData, position);
    }


}
