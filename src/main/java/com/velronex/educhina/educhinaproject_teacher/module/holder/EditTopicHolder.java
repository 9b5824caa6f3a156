/*
 * Binds one topic row in an edited exam. The row shows a difficulty icon, the stem rendered from
 * HTML by HtmlThread, knowledge-point chips read from SPTool, and view and assignment counts.
 * initView hides the title and wires the row and its delete, down, move and change views to one
 * handler. That handler passes every click unchanged to the inherited listener with the row's data
 * and position.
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
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;

public class EditTopicHolder extends BaseHolder<TopicInfo> implements View.OnClickListener {
    private TextView tv_content, page_view, publish;
    private ImageView iv_diff;
    private AutoNextLineLinearlayout point_recycle;


    public EditTopicHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View v) {
        tv_content = v.findViewById(R.id.tv_content);
        page_view = v.findViewById(R.id.page_view);
        publish = v.findViewById(R.id.publish);
        iv_diff = v.findViewById(R.id.iv_diff);
        point_recycle = v.findViewById(R.id.point_recycle);
        setListener(v);
    }

    private void setListener(View v) {
        v.setOnClickListener(this);
        v.findViewById(R.id.delete).setOnClickListener(this);
        v.findViewById(R.id.down).setOnClickListener(this);
        v.findViewById(R.id.move).setOnClickListener(this);
        v.findViewById(R.id.change).setOnClickListener(this);
        v.findViewById(R.id.tv_title).setVisibility(View.GONE);
    }

    @Override
    public void setData(TopicInfo mData) {
        super.setData(mData);
        // Difficulty values 1 to 5 pick the matching icon; any other value leaves the icon as it
        // was.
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
        // The rendered text arrives through a callback and is applied only if the holder still
        // holds the same TopicInfo. A recycled holder may have been given another topic before
        // rendering finishes.
        new HtmlThread(mContext, mData.getTrunk(), new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                if (EditTopicHolder.this.mData != mData) {
                    return;
                }
                Spannable txt = (Spannable) data;
                tv_content.setText(txt);
            }
        }).start();
        // Chips are cleared first so rebinding does not pile them up. The stored string is keyed
        // by the idUserNo value joined to the topic's subId and split on hyphens, so "a-b" gives
        // two chips. A missing or empty entry adds none.
        point_recycle.removeAllViews();
        String knponit = SPTool.getString(SPTool.getString("idUserNo", "") + mData.getSubId(), null);
        if (StringUtil.isNotEmpty(knponit)) {
            String[] knponits = knponit.split("[-]");
            for (String point : knponits) {
                TextView tv_point = (TextView) View.inflate(UIUtils.getContext(), R.layout.point_item, null);
                tv_point.setText(point);
                point_recycle.addView(tv_point);
            }
        }
        TopicStatus status = mData.getSubInfo();
        // Without status info, the count labels keep the text they already had.
        if (status != null) {
            page_view.setText(String.valueOf(status.getViewCnt()));
            publish.setText(String.valueOf(status.getAssignCnt()));
        }
    }

    @Override
    public void onClick(View v) {
        mOnItemClickListener.onItemClick(v, mData, position);
    }
}
