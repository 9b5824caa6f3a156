/*
 * Shows each option of a choice question in a RecyclerView and styles its label by comparing the
 * student's answers with each option's flag. The constructor caches the question type and the
 * student's answer list. onBindViewHolder uses isChoose to test whether any student answer equals
 * the option tag, then picks a drawable from that result, the flag and the type. Each bind starts
 * an HtmlThread for the option text, and its callback puts the resulting Spannable into the row.
 */
package com.velronex.educhina.educhinaproject_teacher.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Answers;
import com.velronex.educhina.educhinaproject_teacher.beans.SubjectBean;
import com.velronex.educhina.educhinaproject_teacher.common.util.HtmlThread;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;

import java.util.List;

/**
 * 单选题目的选项的adapter
 */
public class SingleSelectionAdapter extends RecyclerView.Adapter<SingleSelectionAdapter.MyViewHolder> {

    /**
     * Source of the options; getItemCount and onBindViewHolder read problem.getAnswers() on every
     * call.
     */
    private SubjectBean problem;
    /**
     * The student's answers, which may be null or empty; isChoose treats both as "nothing chosen".
     */
    private List<Answers> myAnswers;
    private String type;

    public SingleSelectionAdapter(SubjectBean problem) {
        this.problem = problem;
        this.type = problem.getType();
        this.myAnswers = problem.getMyanswers();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View mCourseHome_latest = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_singleselection_homework, parent, false);

        return new MyViewHolder(mCourseHome_latest);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        Answers homeworkAnswer = problem.getAnswers().get(position);
        // Example: if the student answered "B", the option tagged "B" gets white text on a filled
        // blue shape when its flag is 1, or on a filled red shape otherwise.
        boolean flag = isChoose(homeworkAnswer);

        if (flag) {//我的答案
            holder.tv_choice.setTextColor(0xffffffff);
            // Type "2" uses circle drawables and every other type uses corner drawables, in all
            // three branches.
            if (StringUtil.isEqual(type,"2")){
                holder.tv_choice.setBackgroundResource(homeworkAnswer.getFlag() == 1 ? R.drawable.border_solidcirle_blue : R.drawable.border_solidcirle_red);
            }else {
                holder.tv_choice.setBackgroundResource(homeworkAnswer.getFlag() == 1 ? R.drawable.border_solidcorner_blue : R.drawable.border_solidcorner_red);
            }
        } else {
            // An unchosen option with flag 1 is still filled blue, so the flagged option stays
            // visible when the student picked a different one.
            if (homeworkAnswer.getFlag() == 1) {//标准答案
                holder.tv_choice.setTextColor(0xffffffff);
                if (StringUtil.isEqual(type,"2")){
                    holder.tv_choice.setBackgroundResource(R.drawable.border_solidcirle_blue);
                }else {
                    holder.tv_choice.setBackgroundResource(R.drawable.border_solidcorner_blue);
                }
            } else {//其他的
                holder.tv_choice.setTextColor(UIUtils.getColor(R.color.theme_bg_1));
                if (StringUtil.isEqual(type,"2")){
                    holder.tv_choice.setBackgroundResource(R.drawable.border_cirle_blue);
                }else {
                    holder.tv_choice.setBackgroundResource(R.drawable.border_corner_blue);
                }
            }
        }
        holder.tv_choice.setText(homeworkAnswer.getTag());
        // The callback casts its Object argument to Spannable and writes it into this holder's
        // content view.
        HtmlThread htmlThread = new HtmlThread(UIUtils.getContext(), homeworkAnswer.getAnswer(), new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, Object o, int position) {
                Spannable spannable = (Spannable) o;
                holder.tv_content.setText(spannable);
            }
        });
        htmlThread.start();

    }

    /**
     * Compares each student answer's getAnswer with the option's getTag and returns on the first
     * match. A null or empty list gives false.
     */
    private boolean isChoose(Answers homeworkAnswer) {
        if (myAnswers != null && myAnswers.size() > 0) {

            for (Answers myAnswer : myAnswers) {

                if (StringUtil.isEqual(myAnswer.getAnswer(), homeworkAnswer.getTag())) {

                    return true;
                }
            }

        }
        return false;
    }

    @Override
    public int getItemCount() {
        // Counts the question's options, not the student's answers.
        return problem.getAnswers().size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_content;
        private TextView tv_choice;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_choice = (TextView) itemView.findViewById(R.id.tv_choice);
        }
    }


}
