/*
 * Shows one single-choice question passed in as a Parcelable SubjectBean: its options, its stem
 * rendered from HTML, the correct answer tags, the student's tags and the analysis. getInstance
 * puts the question into the arguments; initView reads it back and then calls setViews, which
 * fills every view. The two HTML texts are converted by HtmlThread, which hands a Spannable back
 * through an item-click callback that sets the text.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Answers;
import com.velronex.educhina.educhinaproject_teacher.beans.SubjectBean;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.SingleSelectionAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.manager.FullyLinearLayoutManager;
import com.velronex.educhina.educhinaproject_teacher.common.manager.SpacesItemDecoration;
import com.velronex.educhina.educhinaproject_teacher.common.util.HtmlThread;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;

import java.util.List;

/**
 * Everything happens in initView; the other lifecycle hooks and the row click handler are empty.
 */
public class SingleSelectionFragment extends BaseFragment implements OnRecyclerViewItemClickListener {
    private SubjectBean problem;

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        // problem must be present, since setViews dereferences it without a check.
        if (null != bundle) {
            problem = bundle.getParcelable("problem");
        }
        rootView = UIUtils.inflate(R.layout.homework_singleselection_layout);
        setViews();
    }

    private void setViews() {
        final TextView tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        final TextView tv_correctAnswer = (TextView) rootView.findViewById(R.id.tv_correctAnswer);
        final TextView tv_studentAnswer = (TextView) rootView.findViewById(R.id.tv_studentAnswer);
        final TextView ll_answerExplain = (TextView) rootView.findViewById(R.id.ll_answerExplain);
        RecyclerView rl_content = (RecyclerView) rootView.findViewById(R.id.rl_content);
        // Options are listed vertically with 8dp spacing, all drawn by SingleSelectionAdapter from
        // the same bean.
        rl_content.setLayoutManager(new FullyLinearLayoutManager(UIUtils.getContext()));
        rl_content.addItemDecoration(new SpacesItemDecoration(UIUtils.dip2px(8)));
        rl_content.setAdapter(new SingleSelectionAdapter(problem));
        // The stem text is filled in only when HtmlThread returns it as the callback's data.
        new HtmlThread(getContext(), problem.getTrunk(), new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                Spannable spannable = (Spannable) data;
                tv_title.setText(spannable);
            }
        }).start();
        // Correct answers are the tags of entries whose flag is 1, each followed by a space: flags
        // 0,1,1 on tags A,B,C give "B C ".
        String answers = "";
        String studentAnswers = "";
        List<Answers> answersList = problem.getAnswers();
        if (null != answersList) {
            for (int i = 0; i < answersList.size(); i++) {
                Answers homeworkAnswer = answersList.get(i);
                if (null != homeworkAnswer && homeworkAnswer.getFlag() == 1 ) {
                    answers = answers + homeworkAnswer.getTag() + " ";
                }
            }
        }
        // Every non-null tag the student gave is joined the same way, with no flag check.
        List<Answers> myAnswers = problem.getMyanswers();
        if (null != myAnswers) {
            for (int i = 0; i < myAnswers.size(); i++) {
                Answers myAnswer = myAnswers.get(i);
                if (null != myAnswer && null != myAnswer.getTag()) {
                    studentAnswers = studentAnswers + myAnswer.getTag() + " ";
                }
            }
        }
        // An empty result means the student gave no answer, so a placeholder is shown.
        if (StringUtil.isEmpty(studentAnswers)) {
            studentAnswers = "学生暂未作答";
        }
        tv_correctAnswer.setText(answers);
        tv_studentAnswer.setText(studentAnswers);
        // Non-empty analysis entries are joined with newlines; if none exist a placeholder is
        // rendered instead.
        String analysis = "";
        if (null != problem.getAnalysis()) {
            for (int i = 0; i < problem.getAnalysis().size(); i++) {
                if (StringUtil.isNotEmpty((String) problem.getAnalysis().get(i))) {
                    analysis = analysis + problem.getAnalysis().get(i) + "\n";
                }
            }
        }
        if (StringUtil.isEmpty(analysis)) {
            analysis = "暂无解析";
        }
        new HtmlThread(getContext(), analysis, new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                Spannable spannable = (Spannable) data;
                ll_answerExplain.setText(spannable);
            }
        }).start();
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

    @Override
    public void onItemClick(View view, Object data, int position) {

    }

    /**
     * Builds the fragment with the question in its arguments, the form initView expects.
     */
    public static SingleSelectionFragment getInstance(SubjectBean problem) {
        Bundle args = new Bundle();
        args.putParcelable("problem", problem);
        SingleSelectionFragment fragment = new SingleSelectionFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
