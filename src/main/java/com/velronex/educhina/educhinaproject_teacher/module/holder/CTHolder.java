/*
 * Renders one entry of a list that mixes section headers and indicator rows, switching between two
 * layouts by the item's type. Type 0 shows an indicator's title and content. Any other type shows
 * a header whose title is set for types 1 and 2, with a fixed caption beside it. The divider view
 * depends on the type of the item just before this one in the adapter's list.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.ArticleCTList;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentLinearLayout;

public class CTHolder extends BaseHolder<ArticleCTList> {
    private PercentLinearLayout title_layout;
    private PercentLinearLayout content_layout;
    private TextView tv_title;
    private TextView tv_title_content;
    private TextView ct_title;
    private TextView ct_content;
    private View view;

    public CTHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View v) {
        title_layout = (PercentLinearLayout) v.findViewById(R.id.title_layout);
        content_layout = (PercentLinearLayout) v.findViewById(R.id.content_layout);
        tv_title = (TextView) v.findViewById(R.id.tv_title);
        tv_title_content = (TextView) v.findViewById(R.id.tv_title_content);
        ct_title = (TextView) v.findViewById(R.id.ct_title);
        ct_content = (TextView) v.findViewById(R.id.ct_content);
        view = v.findViewById(R.id.view);
    }

    @Override
    public void setData(ArticleCTList mData) {
        super.setData(mData);
        // Each branch sets the divider and both layouts explicitly, since a recycled view may
        // still carry the other type's visibility.
        if (mData.getType() == 0) {
            // The divider is hidden when the previous item is a header, so an indicator directly
            // under a header has no line above it. It is shown when the previous item is also an
            // indicator.
            if (mDatas.size()>position-1&&mDatas.get(position-1).getType()!= 0) {
                view.setVisibility(View.GONE);

            }else {
                view.setVisibility(View.VISIBLE);
            }
            title_layout.setVisibility(View.GONE);
            content_layout.setVisibility(View.VISIBLE);
            ct_title.setText(mData.getTitle());
            ct_content.setText(mData.getContent());

        } else {
            view.setVisibility(View.GONE);
            title_layout.setVisibility(View.VISIBLE);
            content_layout.setVisibility(View.GONE);
            // Types other than 1 and 2 get an empty header title.
            String title = "";
            if (mData.getType() == 1)
                title = "达成指标";
            else if (mData.getType() == 2)
                title = "未达成指标";
            tv_title.setText(title);
            tv_title_content.setText("诊断指标");
        }
    }

}
