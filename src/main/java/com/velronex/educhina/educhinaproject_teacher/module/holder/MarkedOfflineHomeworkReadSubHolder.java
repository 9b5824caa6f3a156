/*
 * Binds one type "5" question: its title, a score line with a coloured segment, and a two-column
 * grid of its sub-questions drawn by MarkedOfflineHomeworkSubHolder. The holder listens to the
 * nested grid and forwards each sub-question click to its own item listener, with the child's data
 * and its position in the grid. Taps on the row itself are received here but do nothing.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.SubjectBean;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;

public class MarkedOfflineHomeworkReadSubHolder extends BaseHolder<SubjectBean> implements View.OnClickListener,OnRecyclerViewItemClickListener<SubjectBean> {


    private TextView tv_index;
    private TextView tv_mark_sub;
    private RecyclerView rv_sub;

    public MarkedOfflineHomeworkReadSubHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View v) {
        tv_index = (TextView) v.findViewById(R.id.tv_index);
        tv_mark_sub = (TextView) v.findViewById(R.id.tv_mark_sub);
        rv_sub = (RecyclerView) v.findViewById(R.id.rv_sub);
        rv_sub.setLayoutManager(new GridLayoutManager(rv_sub.getContext(),2));
        v.setOnClickListener(this);
    }


    @Override
    public void setData(SubjectBean mData) {
        super.setData(mData);

        // Example: a question scoring 3 of 5 gives "得分3分/5分".
        String scoregot = new StringBuffer().append("得分").append(mData.getMyScore()).append("分").append("/")
                .append(mData.getScore()).append("分").toString();
        tv_mark_sub.setText(getSpannableString(scoregot));
        // A fresh adapter on each bind replaces any sub-questions left over from the row's
        // previous item.
        rv_sub.setAdapter(new BaseRecyclerAdapter<>(mData.getSubjects(),R.layout.item_marked_offline_homework,MarkedOfflineHomeworkSubHolder.class,this));
        tv_index.setText(mData.getTitle());
    }

    @Override
    public void onClick(View v) {

    }

    @NonNull
    private SpannableString getSpannableString(String scoregot) {
        SpannableString spanString = new SpannableString(scoregot);
        ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.theme_bg_1));
        int startIndex = StringUtil.getFirstIndex(scoregot,"分");
        // Replacing the first "分" with one character keeps the length the same, so the second
        // lookup gives an index that lines up with scoregot.
        int secondIndex = StringUtil.getFirstIndex(scoregot.replaceFirst("分","0"),"分");
        spanString.setSpan(span, startIndex, secondIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spanString;
    }


    @Override
    public void onItemClick(View view, SubjectBean data, int position) {
            // The position passed on is the sub-question's place in this grid, not its place in
            // the whole homework.
            mOnItemClickListener.onItemClick(view,data,position);
    }
}
