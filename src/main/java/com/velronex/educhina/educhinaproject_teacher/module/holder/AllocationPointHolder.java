/*
 * Binds one question in a score-allocation list, where the teacher sets the points for each
 * question. An entry without a subject id is a plain title row. For a question, setData picks a
 * difficulty icon and renders the HTML trunk on a background HtmlThread. It then shows either an
 * editable score field or, for type 5 with sub-questions, a read-only total above a nested list of
 * those sub-questions. Edits flow from the text field through onTextChanged into the bound
 * TopicInfo and then to the inherited listener. The plus and minus buttons work only by rewriting
 * that field's text.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.TopicInfo;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.util.HtmlThread;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TopicUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;

import java.util.List;

public class AllocationPointHolder extends BaseHolder<TopicInfo> implements View.OnClickListener, OnRecyclerViewItemClickListener<TopicInfo>, TextWatcher {
	private EditText et_point;
	private PercentRelativeLayout main_ll;
	private TextView tv_title, tv_content, tv_point;
	private ImageView iv_diff;
	/**
	 * Last score text seen by this holder. onTextChanged compares against it so that text set by
	 * code to the same value is not reported again as an edit.
	 */
	private String etText;
	private PercentRelativeLayout point_layout;
	private RecyclerView point_recycle;
	/**
	 * Nested adapter, created once per holder and then handed each new sub-question list.
	 */
	private BaseRecyclerAdapter adapter;

	public AllocationPointHolder(View view) {
		super(view);
	}

	@Override
	public void initView(View v) {

		et_point = (EditText) v.findViewById(R.id.et_point);
		tv_title = (TextView) v.findViewById(R.id.tv_title);
		tv_content = (TextView) v.findViewById(R.id.tv_content);
		tv_point = (TextView) v.findViewById(R.id.tv_point);
		iv_diff = (ImageView) v.findViewById(R.id.iv_diff);
		main_ll = (PercentRelativeLayout) v.findViewById(R.id.main_ll);
		point_layout = (PercentRelativeLayout) v.findViewById(R.id.point_layout);
		point_recycle = (RecyclerView) v.findViewById(R.id.point_recycle);
		point_recycle.setLayoutManager(new LinearLayoutManager(point_recycle.getContext()));
		setListener(v);
	}

	private void setListener(View v) {
		v.setOnClickListener(this);
		// Digits plus a decimal point, because scores are floats such as 2.5.
		et_point.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		v.findViewById(R.id.tv_reduce).setOnClickListener(this);
		v.findViewById(R.id.tv_plus).setOnClickListener(this);
	}
	@Override
	public void setData(TopicInfo mData) {
		super.setData(mData);

		if (StringUtil.isNotEmpty(mData.getSubId())) {
			main_ll.setVisibility(View.VISIBLE);
			tv_title.setVisibility(View.GONE);
			// A difficulty outside 1 to 5 leaves whatever icon the view already had.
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
			HtmlThread thread = new HtmlThread(mContext, mData.getTrunk(),
					new OnRecyclerViewItemClickListener() {
						@Override
						public void onItemClick(View view, Object data, int position) {
							// The HTML is parsed off the main thread, so a recycled holder may
							// already be bound to another question when the result arrives.
							// Comparing the field with the captured question drops such late
							// results.
							if (AllocationPointHolder.this.mData != mData) {
								return;
							}
							Spannable content = (Spannable) data;
							tv_content.setText(content);
						}
					});
			thread.start();
			List<TopicInfo> topicList = mData.getSubjects();
			// setAdapter makes the nested list visible, so the else branch below must run after it
			// to hide the list again for plain questions.
			setAdapter(topicList);
			if (topicList != null && topicList.size() > 0 && mData.getType() == 5) {
				tv_point.setVisibility(View.VISIBLE);
				point_layout.setVisibility(View.GONE);
				tv_point.setTag(position + "tv_point");
				// Type 5 with sub-questions shows its score as plain text, so it cannot be edited
				// on this row.
				etText = mData.getTopicPoint() + "";
				tv_point.setText(etText);
			} else {
				// etText is set before setText so that the change callback sees identical text and
				// does not report the bind as an edit.
				etText = String.valueOf(mData.getTopicPoint());
				et_point.setText(etText);
				//解决错乱问题
				et_point.setTag(position + "et_point");
				point_layout.setVisibility(View.VISIBLE);
				tv_point.setVisibility(View.GONE);
				et_point.addTextChangedListener(this);
				point_recycle.removeAllViews();
				point_recycle.setVisibility(View.GONE);
			}
		} else {
			main_ll.setVisibility(View.GONE);
			tv_title.setText(mData.getTitle());
			tv_title.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Later binds reuse the adapter built on the first bind instead of creating a new one each
	 * time.
	 */
	private void setAdapter(List<TopicInfo> topicList) {
		point_recycle.setVisibility(View.VISIBLE);
		if (adapter == null) {
			adapter = new BaseRecyclerAdapter<TopicInfo>(topicList, R.layout.material_topic, MaterialTopic.class, this);
			point_recycle.setAdapter(adapter);
		} else {
			adapter.setmDatas(topicList);
		}


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_plus:
				// Plus writes the new value into the field and relies on onTextChanged to store it
				// and notify. For example, 2.5 becomes "3.5".
				et_point.setText(mData.getTopicPoint() + 1 + "");
				break;
			case R.id.tv_reduce:
				// Minus subtracts one when the score is at least 1 (1.5 becomes "0.5"). It clamps
				// a score between 0 and 1 to "0", and does nothing at 0 or below.
				if (mData.getTopicPoint() >= 1) {
					et_point.setText(mData.getTopicPoint() - 1 + "");
				} else if (mData.getTopicPoint() < 1 && mData.getTopicPoint() > 0) {
					et_point.setText("0");
				}
				break;
			default:
				// Any other clicked view, including the row itself, is passed up with this
				// question.
				mOnItemClickListener.onItemClick(v, mData, position);
				break;
		}

	}

	@Override
	public void onItemClick(View view, TopicInfo data, int position) {

		// Of the clicks from nested sub-questions, only those on et_point_count are relayed. They
		// carry this parent question and its position, not the sub-question.
		switch (view.getId()) {
			case R.id.et_point_count:
				mOnItemClickListener.onItemClick(view, mData, this.position);
				break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Empty text is ignored, so clearing the field leaves the stored score unchanged.
		if (StringUtil.isNotEmpty(s.toString()) && !StringUtil.isEqual(etText, s.toString())) {
			etText = s.toString();
			float point = 0;
			try {
				// Text that does not parse as a number, such as a lone ".", stores a score of 0.
				point = Float.parseFloat(s.toString());
			} catch (Exception e) {

			}
			mData.setTopicPoint(point);
			// The listener receives the edit field as the view, which lets it tell a score change
			// apart from a click.
			mOnItemClickListener.onItemClick(et_point, mData, position);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
