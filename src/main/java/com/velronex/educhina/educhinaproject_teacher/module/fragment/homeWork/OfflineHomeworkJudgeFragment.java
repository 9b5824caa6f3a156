/*
 * Shows one true/false sub-question as a read-only answer sheet: the question text, its answer
 * rows, the reference answer and the analysis. The student-answer area is hidden. getInstance
 * packs the question into the arguments. initView reads them, inflates the layout and calls
 * setViews, which fills every widget. The question HTML and the analysis are turned into Spannable
 * text by HtmlThread, and its callbacks write the result into views captured as final locals. The
 * back button and onCodeBack return to CheckOfflineHomeworkFragment.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Answers;
import com.velronex.educhina.educhinaproject_teacher.beans.SubjectBean;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.manager.FullyLinearLayoutManager;
import com.velronex.educhina.educhinaproject_teacher.common.util.HtmlThread;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentLinearLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.holder.OfflineHomeworkJudgeHolder;

import java.util.List;

public class OfflineHomeworkJudgeFragment extends BaseFragment implements View.OnClickListener,OnRecyclerViewItemClickListener,OnCodeBack {
    /**
     * Question shown by this page, taken from the "problem" argument; setViews dereferences it, so
     * it must be set before setViews runs.
     */
    private SubjectBean homeworkAnswerDetail;
    private String from;
    @Override
    protected void initTitle() {
        // The title bar is set up only when a caller put a "from" string in the arguments;
        // getInstance stores only "problem", so pages built through it skip this block and keep
        // the host's title.
        if (!TextUtils.isEmpty(from)){
            mActivity.setCodeBack(this);
            util = new TitleManageUtil(mActivity,0);
            util.setLeftImage(R.mipmap.back);
            util.isShowLeftImage(0);
            util.initTitleClickListener(this);
        }
    }

    @Override
    protected void initView() {
        // Arguments are read before inflating because setViews, called at the end of this method,
        // needs homeworkAnswerDetail.
        Bundle bundle = getArguments();
        if (bundle!=null){
            homeworkAnswerDetail = bundle.getParcelable("problem");
            from = bundle.getString("from");
        }

        rootView = UIUtils.inflate(R.layout.homework_judgefragment_layout);
        ((TextView) rootView.findViewById(R.id.answer_title)).setText("【标准答案】");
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
    private void setViews(View layout){
        final TextView tv_judge_content = (TextView) layout.findViewById(R.id.tv_judge_content);
        final TextView correct_answer = (TextView) layout.findViewById(R.id.tv_answer);
        correct_answer.setVisibility(View.VISIBLE);
        final PercentLinearLayout ll_answerExplain = (PercentLinearLayout) layout.findViewById(R.id.ll_answerExplain);
        final PercentLinearLayout ll_studentAnswer = (PercentLinearLayout) layout.findViewById(R.id.ll_studentAnswer);
        // Only the reference answer is shown here, so the student-answer block is removed from the
        // layout.
        ll_studentAnswer.setVisibility(View.GONE);
        RecyclerView rv_content =(RecyclerView) layout.findViewById(R.id.rv_content);
        rv_content.setLayoutManager(new FullyLinearLayoutManager(UIUtils.getContext()));
        // The same getAnswers list drives both the row adapter and the reference-answer string
        // built below; this fragment is passed as the adapter's item click listener.
        rv_content.setAdapter(new BaseRecyclerAdapter<>(homeworkAnswerDetail.getAnswers(), R.layout.item_offlinehomework_judge, OfflineHomeworkJudgeHolder.class, OfflineHomeworkJudgeFragment.this));
        // HtmlThread converts the trunk HTML and hands the result back through onItemClick, with
        // the Spannable in the data argument; view and position are unused here.
        new HtmlThread(getContext(), homeworkAnswerDetail.getTrunk(), new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                Spannable spannable = (Spannable) data;
                tv_judge_content.setText(spannable);
            }
        }).start();
        String	answers = "";
        List<Answers> standardAnswers = homeworkAnswerDetail.getAnswers();
        if (standardAnswers != null&&standardAnswers.size()>0 ) {
            for (int i = 0; i <standardAnswers.size(); i++) {
                // Each answer becomes a numbered label: "1" selects the first label and any other
                // value selects the second, so answers "1","0" give "1. " + first label + "2. " +
                // second label.
                answers += (i + 1) + ". "+ (TextUtils.equals("1", standardAnswers.get(i).getAnswer())? "正确  ": "错误  ");
            }
        }
        correct_answer.setText(answers);
        String analysis = "";
        List<String> analysisList = homeworkAnswerDetail.getAnalysis();
        if (analysisList != null&&analysisList.size()>0) {
            for (int i = 0; i < analysisList.size(); i++) {
                // Blank analysis entries are skipped, and each kept entry ends with a newline, so
                // ["a", "", "b"] becomes "a\nb\n".
                if (StringUtil.isNotEmpty(analysisList.get(i)))
                    analysis+=analysisList.get(i)+"\n";
            }
        }
        // If every entry was blank or the list was null or empty, a fixed fallback text is shown
        // instead.
        if (StringUtil.isEmpty(analysis))
            analysis = "暂无解析";
        new HtmlThread(getContext(), analysis, new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                Spannable spannable = (Spannable) data;
                TextView textView  = (TextView) UIUtils.inflate(R.layout.item_correctanswer);
                textView.setText(spannable);
                // Each delivered Spannable is inflated into a new TextView and appended, so the
                // explain container grows by one view per callback.
                ll_answerExplain.addView(textView);
            }
        }).start();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_img:
                onCodeBack();
                break;
        }
    }

    @Override
    public void onItemClick(View view, Object data, int position) {

    }

    public static OfflineHomeworkJudgeFragment getInstance(SubjectBean homeworkAnswerDetail){
        Bundle bundle  = new Bundle();
        bundle.putParcelable("problem",homeworkAnswerDetail);
        OfflineHomeworkJudgeFragment fragment = new OfflineHomeworkJudgeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCodeBack() {
        // The check screen is started before this page is removed from the fragment factory.
        fragmentFactory.startFragment(CheckOfflineHomeworkFragment.class);
        fragmentFactory.removeFragment(OfflineHomeworkJudgeFragment.class);
    }
}
