/*
 * Shows one marked part of an offline homework: its name, a score line with a coloured segment,
 * and its questions split across two nested lists. Ordinary questions go into a two-column grid of
 * MarkedOfflineHomeworkSubHolder cells. Type "5" questions, which carry their own sub-questions,
 * go into a vertical list of MarkedOfflineHomeworkReadSubHolder rows. This holder is the click
 * listener of both nested adapters and passes their clicks on to its own item listener, with the
 * child's data and position.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.FreeFilePartsBean;
import com.velronex.educhina.educhinaproject_teacher.beans.SubjectBean;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MarkedOfflineHomeworkHolder extends BaseHolder<FreeFilePartsBean> implements OnRecyclerViewItemClickListener<SubjectBean> {

    /**
     * Vertical list for the type "5" questions; rv_sub_mark holds the rest.
     */
    private RecyclerView rv_readsub;

    public MarkedOfflineHomeworkHolder(View view) {
        super(view);
    }

    private TextView tv_questionName;
    private TextView tv_mark_sub;
    private RecyclerView rv_sub_mark;

    @Override
    public void initView(View v) {
        tv_questionName = (TextView) v.findViewById(R.id.tv_questionName);
        tv_mark_sub = (TextView) v.findViewById(R.id.tv_mark_sub);
        rv_sub_mark = (RecyclerView) v.findViewById(R.id.rv_sub_mark);
        rv_sub_mark.setLayoutManager(new GridLayoutManager(rv_sub_mark.getContext(), 2));
        rv_readsub = (RecyclerView) v.findViewById(R.id.rv_readsub);
        rv_readsub.setLayoutManager(new LinearLayoutManager(rv_readsub.getContext()));
    }


    @Override
    public void setData(FreeFilePartsBean mData) {
        super.setData(mData);
        tv_questionName.setText(mData.getPartName());
        // Example: a part scoring 8 of a possible 10 gives "得分8分/10分".
        String scoregot = new StringBuffer().append("得分").append(mData.getMyPartScore()).append("分").append("/")
                .append(mData.getPartScore()).append("分").toString();
        SpannableString spanString = getSpannableString(scoregot);
        tv_mark_sub.setText(spanString);
        // The part's subject list must not be null, since it is walked on every bind.
        arrangeData(mData.getSubjects());
    }

    /**
     * Splits the subjects in one pass and keeps their order within each group. It marks the type
     * "5" questions and their children in place, so the beans in the caller's list are changed as
     * well.
     */
    private void arrangeData(List<SubjectBean> subjects) {

        List<SubjectBean> subjectBeen = new ArrayList<>();
        List<SubjectBean> readList = new ArrayList<>();
        for (int i = 0; i < subjects.size(); i++) {
            if (TextUtils.equals("5", subjects.get(i).getType())) {
                // The stored index is the question's place in the full list before the split. For
                // example, it is 3 when this is the fourth question overall.
                subjects.get(i).setReadPosition(i);//阅读理解的位置
                for (int j = 0; j < subjects.get(i).getSubjects().size(); j++) {
                    // Each child takes the parent's type and id, so the child beans carry them
                    // wherever they are used later.
                    subjects.get(i).getSubjects().get(j).setOutType("5");
                    subjects.get(i).getSubjects().get(j).setOutSudId(subjects.get(i).getSubId());
                }
                readList.add(subjects.get(i)); //阅读理解题
            } else {
                subjectBeen.add(subjects.get(i));
            }
        }

        // An empty list clears the RecyclerView's current adapter.
        if (subjectBeen.size() > 0) {
            // A new adapter is built on every bind because a recycled row may still show another
            // part's questions.
            rv_sub_mark.setAdapter(new BaseRecyclerAdapter<>(subjectBeen, R.layout.item_marked_offline_homework, MarkedOfflineHomeworkSubHolder.class, this));
        } else {
            rv_sub_mark.setAdapter(null);
        }
        if (readList.size() > 0) {
            rv_readsub.setAdapter(new BaseRecyclerAdapter<>(readList, R.layout.item_marked_offlinehomwork_read, MarkedOfflineHomeworkReadSubHolder.class, this));
        } else {
            rv_readsub.setAdapter(null);
        }
    }

    @NonNull
    private SpannableString getSpannableString(String scoregot) {
        SpannableString spanString = new SpannableString(scoregot);
        ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.theme_bg_1));
        int startIndex = StringUtil.getFirstIndex(scoregot,"分");
        // replaceFirst swaps the first "分" for a single character, so the copy keeps its length.
        // Any position found in the copy therefore lines up with the original string.
        int secondIndex = StringUtil.getFirstIndex(scoregot.replaceFirst("分","0"),"分");
        // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the end index also takes the colour.
        spanString.setSpan(span, startIndex, secondIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spanString;
    }

    @Override
    public void onItemClick(View view, SubjectBean data, int position) {
        mOnItemClickListener.onItemClick(view, data, position);
    }
}
