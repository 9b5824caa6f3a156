/*
 * Binds an exam category row. The row shows the category name, a count of selected sub-questions,
 * and a description cut to fit the space left on the line. setData estimates that space from the
 * display width and the lengths of the title and count texts, then trims the description to a
 * character count. Taps on the topics_main area go, with the bound item and its position, to the
 * listener held by BaseHolder.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.ExamItem;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;

public class ClassifyHolder extends BaseHolder<ExamItem> implements View.OnClickListener {
    private TextView topics_title, topics_count, topics_desc;
    private PercentRelativeLayout topics_main;
    private View view;

    public ClassifyHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View v) {
        v.findViewById(R.id.topics_main).setOnClickListener(this);
        topics_title = v.findViewById(R.id.topics_title);
        topics_count = v.findViewById(R.id.topics_count);
        topics_desc = v.findViewById(R.id.topics_desc);
        topics_main = v.findViewById(R.id.topics_main);
        view = v.findViewById(R.id.view);
    }

    @Override
    public void setData(final ExamItem mData) {
        super.setData(mData);
        topics_title.setText(mData.getName());
        if (mData.getTopicCount() > 0) {
            // Count text is set only for a positive topic count. Zero or below leaves it empty, so
            // it takes no width in the trimming below.
            topics_count.setText(String.format("已选%s小题", String.valueOf(mData.getTopicCount())));
        } else topics_count.setText("");
        // The tag joins the item's ids with a fixed suffix, so each count view carries a string
        // tied to its item.
        topics_count.setTag(mData.getIds() + "topics_count");
        // Hides the divider view for the last position only.
        if (position >= getCount() - 1) {
            view.setVisibility(View.GONE);
        }
        //计算简介长度
        int item_width = (int) (UIUtils.getDisplayWidth()*0.88);
        int padding = (int) (UIUtils.getDisplayWidth()*0.04);
        int title_width = padding * topics_title.getText().length();
        int count_width = padding * topics_count.getText().length();
        int gravity = (int) (UIUtils.getDisplayWidth()*0.04);

        int desc_width = item_width - title_width - count_width - gravity;
        double desc_padding = UIUtils.getDisplayWidth()*0.037;
        int desc_length = (int) (desc_width / desc_padding);

        // There must be room for at least two characters. Longer descriptions are cut to
        // desc_length and get "..." appended, and the result is wrapped in parentheses.
        if (desc_length > 1 && StringUtil.isNotEmpty(mData.getDesc())) {
            String desc = null;
            if (mData.getDesc().length() > desc_length) {
                desc = mData.getDesc().substring(0, desc_length) + "...";
            } else desc = mData.getDesc();
            topics_desc.setText(String.format("(%s)", desc));
        } else topics_desc.setText("");
    }

    @Override
    public void onClick(View v) {
        mOnItemClickListener.onItemClick(v, mData, position);
    }
}
