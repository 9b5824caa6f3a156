/*
 * Binds one scoring section of a paper check: its name, a highlighted earned/total score line, and
 * a nested RecyclerView of the section's subjects, each row using CheckPaperSubHolder. When a
 * subject row reports a click, the section total is recomputed from the subjects' scores, written
 * back into the beans and shown. The click is then forwarded to the outer listener. Every change
 * to the score text sends a broadcast with action totalScore carrying the new total, so both
 * binding and each rescoring notify receivers.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.FreeFilePartsBean;
import com.velronex.educhina.educhinaproject_teacher.beans.SubjectBean;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.SeekBarChangeListener;

import java.util.ArrayList;
import java.util.List;


public class CheckPagerHolder extends BaseHolder<FreeFilePartsBean> implements
        OnRecyclerViewItemClickListener<SubjectBean>, SeekBarChangeListener,
        TextWatcher {
    private TextView tv_questionName;
    private TextView tv_mark_sub;
    private RecyclerView rv_sub_mark;
    private View line_view;

    public CheckPagerHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View v) {
        tv_questionName = (TextView) v.findViewById(R.id.tv_questionName);
        tv_mark_sub = (TextView) v.findViewById(R.id.tv_mark_sub);
        line_view = v.findViewById(R.id.line_view);
        rv_sub_mark = (RecyclerView) v.findViewById(R.id.rv_sub_mark);
        rv_sub_mark.setLayoutManager(new LinearLayoutManager(rv_sub_mark.getContext()));
        // Watching the score text drives the broadcast: the setText call in getSpannableString
        // fires afterTextChanged.
        tv_mark_sub.addTextChangedListener(this);
    }

    @Override
    public void setData(FreeFilePartsBean mData) {
        super.setData(mData);
        tv_questionName.setText(mData.getPartName());
        // Recomputing with no changed subject refreshes the total from the stored scores before
        // the row list is built.
        getSpannableString(null);
        List<SubjectBean> subjectBeens = new ArrayList<>();
        List<SubjectBean> subjectBeanList = mData.getSubjects();
        // The tree is flattened only when the branch number is not 2 and at least one top-level
        // subject has no children. For example, A with children a1 and a2 plus a childless B gives
        // the rows a1, a2, B. Otherwise the top-level subjects are listed as they are.
        if (mData.getBranchNo() != 2 && hasUnMater(subjectBeanList)) {
            for (SubjectBean subjectBean : subjectBeanList) {
                if (subjectBean.getSubjects() != null && subjectBean.getSubjects().size() > 0) {
                    subjectBeens.addAll(subjectBean.getSubjects());
                } else {
                    subjectBeens.add(subjectBean);
                }
            }
        } else {
            subjectBeens.addAll(subjectBeanList);
        }
        rv_sub_mark.setAdapter(new BaseRecyclerAdapter<>(subjectBeens, R.layout
                .item_check_paper_sub_recycleview, CheckPaperSubHolder.class, this, this));

        // The divider is hidden when the first row has children of its own. It is shown otherwise,
        // including when the list is empty.
        if (subjectBeens.size()>0){
            SubjectBean bean = subjectBeens.get(0);
            if (bean.getSubjects()!=null&&bean.getSubjects().size()>0)
                line_view.setVisibility(View.GONE);
            else
                line_view.setVisibility(View.VISIBLE);
        }else line_view.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true as soon as any subject has a null or empty child list; an empty input returns
     * false.
     */
    private boolean hasUnMater(List<SubjectBean> subjectBeanList) {
        boolean isMater = false;
        for (SubjectBean subjectBean : subjectBeanList) {
            if (subjectBean.getSubjects() == null || subjectBean.getSubjects().size() == 0) {
                isMater = true;
                break;
            }
        }
        return isMater;
    }

    /**
     * 统计此题目总分数
     */
    @NonNull
    private void getSpannableString(SubjectBean data) {
        // A parent's score becomes the sum of its children, and a childless subject counts its own
        // score. When data is given, the child with the same sub id first takes data's score, so
        // the bean tree matches the edited row. Top-level childless subjects are not matched
        // against data.
        float score = 0;
        List<SubjectBean> subjects = mData.getSubjects();
        for (int i = 0; i < subjects.size(); i++) {
            SubjectBean bean = subjects.get(i);
            if (bean.getSubjects() != null && bean.getSubjects().size() > 0) {
                float subScore = 0;
                for (SubjectBean subject : bean.getSubjects()) {
                    if (data != null && StringUtil.isEqual(subject.getSubId(), data.getSubId())) {
                        subject.setMyScore(data.getMyScore());
                        subScore += data.getMyScore();
                    } else {
                        subScore += subject.getMyScore();
                    }
                }
                bean.setMyScore(subScore);
                score += subScore;
            } else {
                score += bean.getMyScore();
            }
        }
        mData.setMyScore(score);
        // The total is kept in change for the broadcast sent from afterTextChanged.
        change = score;
        String content = String.format("得分%s分/%s分", score, mData.getPartScore());
        // The highlight runs from the first '分' to the second. Replacing the first with '0' keeps
        // the length, so the second lookup finds the second occurrence at its true index. With a
        // score of 7.5 the text starts 得分7.5分, giving indices 1 and 5, which bracket the earned
        // score.
        SpannableString string = StringUtil.SpannableTextViewString(mContext,
                R.color.theme_bg_1,
                StringUtil.getFirstIndex(content, "分"),
                StringUtil.getFirstIndex(content.replaceFirst("分", "0"), "分"), content);
        tv_mark_sub.setText(string);

    }

    @Override
    public void onItemClick(View view, SubjectBean data, int position) {
        // Rescoring first means the beans and the shown total are current when the outer listener
        // runs.
        getSpannableString(data);
        mOnItemClickListener.onItemClick(view, data, position);
    }

    @Override
    public void onSeekBarChange(double change) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        Intent intent = new Intent();
        intent.setAction("totalScore");
        // Receivers read the total under the key score. It is a double, widened from the float
        // sum.
        intent.putExtra("score", change);
        mContext.sendBroadcast(intent);
    }

    /**
     * Last computed section total, written only by getSpannableString.
     */
    private double change;
}
