/*
 * Binds one editable exam row. The row has a name, a point count, a topic-count summary and a
 * nested list of ExamItem classes shown through ClassifyHolder. The count is typed into an edit
 * field or stepped with minus and plus buttons, which are turned off at 0 and 150. setData fills
 * the views from the EditExam, and the text watcher writes typed counts back into that same
 * object. Every click, typed change and nested item click goes to the inherited
 * mOnItemClickListener with this holder's position. Locally the holder only toggles the
 * classification panel and updates the button states.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.EditExam;
import com.velronex.educhina.educhinaproject_teacher.beans.ExamItem;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentLinearLayout;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;

import java.util.List;

public class EditExamHolder extends BaseHolder<EditExam> implements View.OnClickListener, OnRecyclerViewItemClickListener {
    private TextView exam_name;
    private EditText et_point_count;
    private PercentRelativeLayout edit_topic_layout;
    private PercentLinearLayout topic_classify;
    private ImageView select_topic_more;
    private RecyclerView classify_recycle;
    private ImageView tv_plus;
    private ImageView tv_reduce;
    private BaseRecyclerAdapter adapter;
    private TextView topic_count;
    /**
     * Holds the last point-count text the watcher handled. A change event whose text equals it is
     * ignored, so a setText that repeats the value is not reported as an edit.
     */
    private String txt;
    private View title_status;

    public EditExamHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View v) {
        exam_name = v.findViewById(R.id.exam_name);
        et_point_count = v.findViewById(R.id.et_point_count);
        edit_topic_layout = v.findViewById(R.id.edit_topic_layout);
        topic_classify = v.findViewById(R.id.topic_classify);
        select_topic_more = v.findViewById(R.id.select_topic_more);
        tv_plus = v.findViewById(R.id.tv_plus);
        tv_reduce = v.findViewById(R.id.tv_reduce);
        topic_count = v.findViewById(R.id.topic_count);
        title_status = v.findViewById(R.id.title_status);
        classify_recycle = v.findViewById(R.id.classify_recycle);
        classify_recycle.setLayoutManager(new LinearLayoutManager(classify_recycle.getContext()));
        initListener(v);
    }

    private void initListener(View v) {
        edit_topic_layout.setOnClickListener(this);
        tv_reduce.setOnClickListener(this);
        tv_plus.setOnClickListener(this);
        v.findViewById(R.id.select_topic_layout).setOnClickListener(this);
        v.findViewById(R.id.add_exams_type).setOnClickListener(this);
        v.findViewById(R.id.tv_allot_count).setOnClickListener(this);
        v.findViewById(R.id.desc_layout).setOnClickListener(this);
        // When the field gains focus with a zero count, it is cleared so typing starts from an
        // empty box. In every other case, including losing focus, the stored count is written
        // back, so an empty field shows 0 again. Either setText runs the watcher below again.
        et_point_count.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && mData.getPointCount() == 0) {
                    et_point_count.setText("");
                } else {
                    et_point_count.setText(String.valueOf(mData.getPointCount()));
                }
            }
        });
        et_point_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only text that differs from txt is handled. Non-empty text is parsed and stored.
                // Empty text stores 0 without touching the buttons. In both cases the edit field
                // is reported to the listener with the updated mData.
                if (!StringUtil.isEqual(txt, s.toString())) {
                    if (StringUtil.isNotEmpty(s.toString())) {
                        txt = s.toString();
                        int pointCount = Integer.parseInt(s.toString());
                        mData.setPointCount(pointCount);
                        // These are the same limits that setData applies. At 0 or below, the minus
                        // button is deselected and unclickable; at 150 or above, the plus button
                        // is. Typing 150 leaves minus active and turns plus off, and typing 0 does
                        // the reverse.
                        if (mData.getPointCount() <= 0) {
                            tv_reduce.setSelected(false);
                            tv_reduce.setClickable(false);
                        } else {
                            tv_reduce.setSelected(true);
                            tv_reduce.setClickable(true);
                        }
                        if (mData.getPointCount() >= 150) {
                            tv_plus.setSelected(false);
                            tv_plus.setClickable(false);
                        } else {
                            tv_plus.setSelected(true);
                            tv_plus.setClickable(true);
                        }
                    } else {
                        txt = s.toString();
                        mData.setPointCount(0);
                    }
                    mOnItemClickListener.onItemClick(et_point_count, mData, position);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void setData(EditExam mData) {
        super.setData(mData);
        String topicC = "共已选%s小题";
        // txt is set before setText, so the watcher sees an equal string and does not report the
        // bind back as an edit.
        txt = mData.getPointCount() + "";
        et_point_count.setText(String.valueOf(mData.getPointCount()));
        // The tags carry the row position, so position 2 gives "2point_count" and "2plus". The
        // topic-count tag uses the exam name instead.
        et_point_count.setTag(position + "point_count");
        exam_name.setText(mData.getName());
        if (mData.isNew()) {
            title_status.setVisibility(View.INVISIBLE);
        } else {
            title_status.setVisibility(View.VISIBLE);
        }
        tv_plus.setTag(position + "plus");
        // The summary fills the format's single %s with the topic count. A count of 0 or less
        // shows empty text.
        if (mData.getTopicCount() > 0) {
            topic_count.setText(String.format(topicC, mData.getTopicCount() + ""));
        } else {
            topic_count.setText("");
        }
        topic_count.setTag(mData.getName() + "topic_count");
        List<ExamItem> items = mData.getClasses();
        setAdapter(items);
        if (mData.getPointCount() <= 0) {
            tv_reduce.setSelected(false);
            tv_reduce.setClickable(false);
        } else {
            tv_reduce.setSelected(true);
            tv_reduce.setClickable(true);
        }
        if (mData.getPointCount() >= 150) {
            tv_plus.setSelected(false);
            tv_plus.setClickable(false);
        } else {
            tv_plus.setSelected(true);
            tv_plus.setClickable(true);
        }
    }

    /**
     * The nested adapter is built once per holder and afterwards only given new items, so a
     * recycled holder reuses it. This holder is passed as the item listener, which sends nested
     * clicks to onItemClick below.
     */
    private void setAdapter(List<ExamItem> items) {
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter<ExamItem>(items, R.layout.exam_classify, ClassifyHolder.class, this);
            classify_recycle.setAdapter(adapter);
        } else {
            adapter.setmDatas(items);
        }
    }

    @Override
    public void onClick(View v) {
        // Only select_topic_layout is handled here: it shows or hides the classification panel and
        // sets the arrow's selected state to match. Every clicked view, that one included, is then
        // reported to the listener.
        switch (v.getId()) {
            case R.id.select_topic_layout:
                if (topic_classify.getVisibility() == View.GONE) {
                    select_topic_more.setSelected(true);
                    topic_classify.setVisibility(View.VISIBLE);
                } else {
                    select_topic_more.setSelected(false);
                    topic_classify.setVisibility(View.GONE);
                }
                break;
        }
        mOnItemClickListener.onItemClick(v, mData, position);
    }

    @Override
    public void onItemClick(View view, Object data, int position) {
        mOnItemClickListener.onItemClick(view, data, this.position);

    }


}
