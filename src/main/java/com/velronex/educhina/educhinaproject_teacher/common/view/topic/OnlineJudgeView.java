/*
 * Shows one true/false question. initView inflates the judge layout and gives rv_content a
 * vertical list. initData then fills, from the base view's detail, the analysis, a line of correct
 * answers, one IsTrue row per standard answer and a line of student answers. Answers are coded as
 * strings, "1" for true and "0" for false.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view.topic;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Answers;
import com.velronex.educhina.educhinaproject_teacher.beans.IsTrue;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TopicUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.BaseView;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.holder.HomeworkJudgeHolder;

import java.util.ArrayList;
import java.util.List;

public class OnlineJudgeView extends BaseView implements OnRecyclerViewItemClickListener{
    private TextView correct_answer;
    private TextView tv_analysis;
    private RecyclerView rv_content;
    private TextView student_answer;
    private Spannable analysisSpan;
    public OnlineJudgeView(Context context) {
        super(context);
    }

    @Override
    public void initData() {
        if (detail != null) {
            //解析
            analysisSpan = TopicUtils.setAnalysis(detail.getAnalysis(), context, tv_analysis);
            tv_analysis.setText(analysisSpan);

            //标准
            List<Answers> standardAnswers = detail.getAnswers();
            String answers = "";
            String studentAnswers = "";
            // The student line is built only inside this branch, so with no standard answers it
            // shows the no-answer text even when the student answered.
            if (standardAnswers != null && standardAnswers.size() > 0) {
                List<Answers> myAnswers = detail.getMyanswers();
                List<IsTrue> trues = new ArrayList<>();
                for (int i = 0; i < standardAnswers.size(); i++) {
                    Answers standard = standardAnswers.get(i);
                    // A null or empty standard answer is skipped entirely, giving neither text nor
                    // a row.
                    if (standard != null && StringUtil.isNotEmpty(standard.getAnswer())) {
                        // Numbering follows the list index, and codes other than "1" or "0" add no
                        // text but still get a row. For example, ["1","0"] gives "1. 正确 2. 错误 ".
                        if (StringUtil.isEqual(standard.getAnswer(), "1")) {
                            answers = answers + (i + 1) + ". 正确 ";
                        } else if (StringUtil.isEqual(standard.getAnswer(), "0")) {
                            answers = answers + (i + 1) + ". 错误 ";
                        }
                        Answers myAnswer = null;
                        // Student answers are paired with standard answers by index, not by seq,
                        // and a missing one becomes "" so each row still gets a value.
                        if (myAnswers != null && i < myAnswers.size()) {
                            myAnswer = myAnswers.get(i);
                        }
                        IsTrue isTrue = new IsTrue();
                        isTrue.setRightAnswer(standard.getAnswer());
                        isTrue.setContent(standard.getContent());
                        if (myAnswer != null) {
                            isTrue.setMyAnswer(myAnswer.getAnswer());
                        } else {
                            isTrue.setMyAnswer("");
                        }
                        trues.add(isTrue);
                    }
                }
                BaseRecyclerAdapter adapter = new BaseRecyclerAdapter(trues, R.layout.item_homework_judge, HomeworkJudgeHolder.class, this);
                rv_content.setAdapter(adapter);

                // Unlike the correct-answer line, these entries are numbered by their seq, and any
                // value other than "1" or "0" reads as 未做.
                if (myAnswers != null) {

                    for (int i = 0; i < myAnswers.size(); i++) {
                        if (i <= myAnswers.size() - 1) {
                            Answers myAnswer = myAnswers.get(i);
                            String my_Answer;
                            if (StringUtil.isEqual(myAnswer.getAnswer(), "1")) {
                                my_Answer = "正确";
                            } else if (StringUtil.isEqual(myAnswer.getAnswer(), "0")) {
                                my_Answer = "错误";
                            } else {
                                my_Answer = "未做";

                            }
                            studentAnswers = studentAnswers + myAnswer.getSeq() + ". " + my_Answer + " ";
                        } else {
                            studentAnswers = studentAnswers + (i + 1) + ".未做";
                        }
                    }

                }

            }
            // The fallback texts apply when nothing was appended, including when no standard
            // answer had a "1" or "0" code.
            if (StringUtil.isEmpty(answers)) {
                answers = "暂无正确答案";
            }
            correct_answer.setText(answers);
            if (StringUtil.isEmpty(studentAnswers)) {
                studentAnswers = "暂无学生答案";
            }

            student_answer.setText(studentAnswers);//学生答案
        }

    }

    @Override
    public void initView() {
        LayoutInflater.from(context).inflate(R.layout.judge_layout, this);
        rv_content = (RecyclerView) findViewById(R.id.rv_content);
        rv_content.setLayoutManager(new LinearLayoutManager(rv_content.getContext()));
        tv_analysis = (TextView) findViewById(R.id.tv_analysis);
        student_answer = (TextView) findViewById(R.id.student_answer);
        // The correct-answer field is bound to the view with id tv_correctAnswer.
        correct_answer= (TextView) findViewById(R.id.tv_correctAnswer);
    }

    /**
     * Rows receive this as their listener, but a click here takes no action.
     */
    @Override
    public void onItemClick(View view, Object object, int position) {

    }

}
