/*
 * Binds one question in a paper being built, with an editable point value and minus and plus
 * buttons. Button taps only write new text into the field. The text watcher then parses that text,
 * stores the value in the bound TopicInfo, and notifies the item listener with the field as the
 * view. etText holds the last text seen, so filling the field during a bind does not count as an
 * edit.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.TopicInfo;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TopicUtils;

public class MaterialTopic extends BaseHolder<TopicInfo> implements View.OnClickListener, TextWatcher {

    private TextView topic_title;
    private ImageView iv_diff;
    private EditText et_point_count;
    /**
     * Last text that onTextChanged handled or that setData wrote. A change to the same text is
     * ignored.
     */
    private String etText;


    public MaterialTopic(View view) {
        super(view);
    }

    @Override
    public void initView(View v) {
        iv_diff = (ImageView) v.findViewById(R.id.iv_diff);
        topic_title = (TextView) v.findViewById(R.id.topic_title);
        et_point_count = (EditText) v.findViewById(R.id.et_point_count);
        et_point_count.addTextChangedListener(this);

        v.findViewById(R.id.tv_reduce).setOnClickListener(this);
        v.findViewById(R.id.tv_plus).setOnClickListener(this);
    }

    @Override
    public void setData(TopicInfo mData) {
        super.setData(mData);
        // Set before setText so the watcher finds matching text and does not report the bind as a
        // user edit.
        etText = "" + mData.getTopicPoint();
        // The result of Html.fromHtml goes through %s, so only its plain text reaches the title.
        topic_title.setText(String.format("%s. %s", "" + (position + 1), Html.fromHtml(mData.getTrunk())));
        et_point_count.setText("" + mData.getTopicPoint());
        // Tags the field with the question id plus a fixed suffix, e.g. id 12 gives
        // "12et_point_count", so the field can be found by tag.
        et_point_count.setTag(mData.getSubId() + "et_point_count");
        int diffLevel = TopicUtils.getDiff(mData);
        // Only levels 1 to 5 set an icon; any other value leaves the previous image in place.
        switch (diffLevel) {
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
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reduce:
                // Example: 2.5 becomes 1.5 and 0.5 becomes 0. A value of 0 or below is left
                // unchanged, so this button never takes the value below zero.
                if (mData.getTopicPoint() >= 1) {
                    et_point_count.setText("" + (mData.getTopicPoint() - 1));
                } else if (mData.getTopicPoint() < 1 && mData.getTopicPoint() > 0) {
                    et_point_count.setText("0");
                }

                break;
            case R.id.tv_plus:
                // The plus button has no upper limit.
                et_point_count.setText("" + (mData.getTopicPoint() + 1));
                break;

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An empty field is skipped, so clearing it keeps the stored value until a number is
        // typed.
        if (StringUtil.isNotEmpty(s.toString())) {
            if (!StringUtil.isEqual(etText, s.toString())) {
                etText = s.toString();
                float value = 0f;
                try {
                    // Text that is not a number, such as a lone ".", is stored as 0.
                    value = Float.parseFloat(s.toString());
                } catch (Exception e) {
                    value = 0f;
                }
                mData.setTopicPoint(value);
                // The listener is told only after the bean already holds the new value.
                mOnItemClickListener.onItemClick(et_point_count, mData, position);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
