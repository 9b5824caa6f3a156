/*
 * Shows one true/false question with the student's answers: rows pairing each standard answer with
 * the student's answer by index, the stem and analysis rendered from HTML on HtmlThread, and
 * numbered text summaries where "1" reads 正确 and "0" reads 错误. getInstance puts the SubjectBean
 * under "problem". initView reads it before inflating and calling setViews, where all the work
 * happens. The other lifecycle hooks and the row click handler are empty.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Answers;
import com.velronex.educhina.educhinaproject_teacher.beans.IsTrue;
import com.velronex.educhina.educhinaproject_teacher.beans.SubjectBean;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.util.HtmlThread;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.FullLinearLayout;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentLinearLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.activity.StudentProblemActivity;
import com.velronex.educhina.educhinaproject_teacher.module.holder.HomeworkJudgeHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：判断题
 */

public class JudgeFragment extends BaseFragment implements OnRecyclerViewItemClickListener {

    /**
     * Must be supplied under "problem" (as getInstance does) before the view is built, since
     * setViews reads it without a null check.
     */
    private SubjectBean homeworkAnswerDetail;

    @Override
    protected void initTitle() {
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if(bundle != null){
            // Read before setViews, which builds everything from it.
            homeworkAnswerDetail = bundle.getParcelable("problem");
        }
        rootView = UIUtils.inflate(R.layout.homework_judgefragment_layout);
        setViews(rootView);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
    }

    @Override
    public void clearData() {
    }

    /**
     * 初始化界面
     *
     * @param layout
     */
    private void setViews(View layout) {
        final TextView tv_judge_content = (TextView) layout.findViewById(R.id.tv_judge_content);//题干
        TextView correct_answer = (TextView) layout.findViewById(R.id.tv_answer);//正确答案
        TextView student_answer = (TextView) layout.findViewById(R.id.student_answer);//学生答案
        final PercentLinearLayout ll_answerExplain = (PercentLinearLayout) layout.findViewById(R.id.ll_answerExplain);
        RecyclerView rv_content = (RecyclerView) layout.findViewById(R.id.rv_content);
        // Answer rows run horizontally.
        rv_content.setLayoutManager(new FullLinearLayout(rv_content.getContext(), LinearLayoutManager.HORIZONTAL));
        List<IsTrue> trues = new ArrayList<>();
        List<Answers> answerList = homeworkAnswerDetail.getAnswers();
        if (answerList != null) {
            // Pairs by index: when the student has fewer answers, the extra rows get "" as their
            // answer. Example: 3 standard answers and 2 student answers leave row 3 with "".
            for (int i = 0; i < answerList.size(); i++) {
                Answers answer = answerList.get(i);
                Answers myAnswer = null;
                if (homeworkAnswerDetail.getMyanswers() != null && i < homeworkAnswerDetail.getMyanswers().size()) {
                    myAnswer = (Answers) homeworkAnswerDetail.getMyanswers().get(i);

                }
                IsTrue isTrue = new IsTrue();
                isTrue.setRightAnswer(answer.getAnswer());
                isTrue.setContent(answer.getContent());
                if (myAnswer != null) {
                    isTrue.setMyAnswer(myAnswer.getAnswer());
                } else {
                    isTrue.setMyAnswer("");
                }
                trues.add(isTrue);
            }
        }
        // Row clicks reach this class's empty onItemClick.
        BaseRecyclerAdapter<IsTrue> adapter = new BaseRecyclerAdapter<IsTrue>(trues, R.layout.item_homework_judge, HomeworkJudgeHolder.class, this);
        rv_content.setAdapter(adapter);
        //填充题干
        new HtmlThread(getContext(), homeworkAnswerDetail.getTrunk(), new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                Spannable spannablense = (Spannable) data;
                tv_judge_content.setText(spannablense);
            }
        }).start();

        String answers = "";
        String studentAnswers = "";
        List<Answers> standardAnswers = homeworkAnswerDetail.getAnswers();
        // Numbers come from the list index, so a skipped entry leaves a gap. Example: answers "1",
        // "0", "x" give "1. 正确 2. 错误 ".
        if (standardAnswers != null && standardAnswers.size() > 0) {
            for (int i = 0; i < standardAnswers.size(); i++) {
                Answers standard = standardAnswers.get(i);
                if (standard != null && StringUtil.isNotEmpty(standard.getAnswer())) {
                    if (StringUtil.isEqual(standard.getAnswer(), "1")) {
                        answers += (i + 1) + ". 正确 ";
                    } else if (StringUtil.isEqual(standard.getAnswer(), "0")) {
                        answers += (i + 1) + ". 错误 ";
                    }
                }
            }
            // Student answers are summarized only when standard answers exist.
            List<Answers> myAnswers = homeworkAnswerDetail.getMyanswers();
            if (myAnswers != null) {
                for (int i = 0; i < myAnswers.size(); i++) {
                    if (i <= myAnswers.size() - 1) {
                        Answers myAnswer = myAnswers.get(i);
                        String my_Answer;
                        // Numbered by getSeq rather than the index; any value but "1" or "0" reads
                        // 未做. Example: seq 1 with "1" and seq 2 with "" give "1. 正确 2. 未做 ".
                        if (StringUtil.isEqual(myAnswer.getAnswer(), "1")) {
                            my_Answer = "正确";
                        } else if (StringUtil.isEqual(myAnswer.getAnswer(), "0")){
                            my_Answer = "错误";
                        }else{
                            my_Answer = "未做";
                        }
                        studentAnswers += myAnswer.getSeq()+ ". " + my_Answer + " ";
                    } else {
                        studentAnswers += (i + 1) + ".未做";
                    }
                }
            }

        }

        // Falls back to fixed text when no standard answer was "1" or "0".
        if (StringUtil.isEmpty(answers)) {
            answers = "暂无正确答案";
        }
        correct_answer.setText(answers);

        if (StringUtil.isEmpty(studentAnswers)) {
            studentAnswers = "暂无学生答案";
        }
        student_answer.setText(studentAnswers);
        //解析
        String analy = "";
        List<String> analysis = homeworkAnswerDetail.getAnalysis();
        // Non-empty analysis entries are joined, each followed by a newline.
        if (analysis != null && analysis.size() > 0) {
            for (int i = 0; i < analysis.size(); i++) {
                String analys = analysis.get(i);
                if (StringUtil.isNotEmpty(analys) && StringUtil.isNotEmpty(analys)) {
                    analy += analysis.get(i) + "\n";
                }
            }
        }

        if (StringUtil.isEmpty(analy)) {
            analy = "暂无解析";
        }
        // This view is added to ll_answerExplain only after the HTML conversion finishes.
        final TextView textView = (TextView) UIUtils.inflate(R.layout.item_correctanswer);

        new HtmlThread(getContext(), analy, new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                Spannable spannable = (Spannable) data;
                textView.setText(spannable);
                ll_answerExplain.addView(textView);
            }
        }).start();
    }

    @Override
    public void onItemClick(View view, Object data, int position) {

    }

    /**
     * Also sets TAG to StudentProblemActivity.
     */
    public static JudgeFragment getInstance(SubjectBean homeworkAnswerDetail) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("problem", homeworkAnswerDetail);
        JudgeFragment judgeFragment = new JudgeFragment();
        judgeFragment.TAG = StudentProblemActivity.class;
        judgeFragment.setArguments(bundle);
        return judgeFragment;
    }
}
