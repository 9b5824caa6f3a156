/*
 * Binds one item of a diagnosis list in which title rows (types 1 and 2) come before
 * knowledge-point rows (type 0). A knowledge-point row shows a location and a description. A title
 * row shows an achieved or not-achieved heading next to a fixed indicator label.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.ArticleError;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentLinearLayout;

public class ArticleErrorHolder extends BaseHolder<ArticleError> {
	private PercentLinearLayout title_layout, content_layout;
	private TextView tv_title, tv_title_content, ct_title, ct_content;
	private View view;

	public ArticleErrorHolder(View view) {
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
	public void setData(ArticleError mData) {
		super.setData(mData);
		if (mData.getType() == 0) {//知识点
			// The divider is hidden on the first content row after a title. It is shown at
			// position 0 and between consecutive content rows. The size check keeps the lookup of
			// the previous item within range.
			if (position > 0 && mDatas.size()>position-1&&mDatas.get(position - 1).getType() != 0) {
				view.setVisibility(View.GONE);
			} else {
				view.setVisibility(View.VISIBLE);
			}
			title_layout.setVisibility(View.GONE);
			content_layout.setVisibility(View.VISIBLE);

			ct_title.setText(mData.getElocation());
			ct_content.setText(mData.getEdescription());
		} else {
			// Title rows never show the divider, whatever precedes them.
			view.setVisibility(View.GONE);
			title_layout.setVisibility(View.VISIBLE);
			content_layout.setVisibility(View.GONE);
			// A title type other than 1 or 2 shows an empty heading.
			String title = "";
			if (mData.getType() == 1) {
				title = "达成指标";
			} else if (mData.getType() == 2) {
				title = "未达成指标";
			}
			tv_title.setText(title);
			tv_title_content.setText("诊断指标");
		}
	}
}
