/*
 * Shows one choice sub-question as a read-only answer sheet: the question text, its options, the
 * letters of the correct options and the analysis, with the student-answer area hidden.
 * getInstance packs the question into the arguments. initView reads them, inflates the layout and
 * calls setViews. The question and analysis HTML are converted by HtmlThread, and its callbacks
 * set the captured TextViews. The correct-answer string is built from the option flags, and the
 * options list comes from SingleSelectionAdapter, which is given the whole question.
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
import com.velronex.educhina.educhinaproject_teacher.common.adapter.SingleSelectionAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.manager.FullyLinearLayoutManager;
import com.velronex.educhina.educhinaproject_teacher.common.manager.SpacesItemDecoration;
import com.velronex.educhina.educhinaproject_teacher.common.util.HtmlThread;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentLinearLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;

import java.util.List;

public class OfflineHomeworkSingleSelectionFragment extends BaseFragment implements View.OnClickListener,OnRecyclerViewItemClickListener,OnCodeBack {
    /**
     * Question for this page, read from the "problem" argument; setViews dereferences it, along
     * with its answer and analysis lists.
     */
    private SubjectBean problem;
    private TextView answer_title;
    private String from;
    @Override
    protected void initTitle() {
        // "from" is only present if a caller adds it; getInstance does not, so pages it creates
        // leave the title bar as it is.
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
        // Arguments must be read before setViews runs at the end of this method, because every
        // view it fills comes from problem.
        Bundle bundle = getArguments();
        if (bundle!=null){
            problem = bundle.getParcelable("problem");
            from = bundle.getString("from");
        }
        rootView = UIUtils.inflate(R.layout.homework_singleselection_layout);
        answer_title = (TextView) rootView.findViewById(R.id.answer_title);
        answer_title.setText("【标准答案】");
        setViews();
    }

    @Override
    protected void initListener() {

    }

    private void setViews(){
        final TextView tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        final TextView tv_correctAnswer = (TextView) rootView.findViewById(R.id.tv_correctAnswer);
        tv_correctAnswer.setVisibility(View.VISIBLE);
        final TextView ll_answerExplain = (TextView) rootView.findViewById(R.id.ll_answerExplain);
        final PercentLinearLayout ll_studentAnswer = (PercentLinearLayout) rootView.findViewById(R.id.ll_studentAnswer);
        // HtmlThread delivers the converted trunk as a Spannable in the callback's data argument,
        // which replaces the title text.
        new HtmlThread(getContext(),problem.getTrunk(), new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                Spannable spannable = (Spannable) data;
                tv_title.setText(spannable);
            }
        }).start();
        RecyclerView rl_content =(RecyclerView) rootView.findViewById(R.id.rl_content);
        // Only the reference answer is shown on this page, so the student-answer block is removed
        // from the layout.
        ll_studentAnswer.setVisibility(View.GONE);
        rl_content.setLayoutManager(new FullyLinearLayoutManager(UIUtils.getContext()));
        // Adds an 8 dp gap, converted to pixels, between option rows.
        rl_content.addItemDecoration(new SpacesItemDecoration(UIUtils.dip2px(8)));
        rl_content.setAdapter(new SingleSelectionAdapter(problem));
        String	answers = "";
        List<Answers> answerList = problem.getAnswers();
        if (answerList != null) {
            for (int i = 0; i < answerList.size(); i++) {
                Answers answer = answerList.get(i);
                // Only options flagged 1 contribute their tag, each followed by a space: tags A,
                // B, C with flags 0, 1, 1 give "B C ". Null entries are skipped.
                if (answer != null&&answer.getFlag()==1)
                    answers +=problem.getAnswers().get(i).getTag()+" ";
            }
        }
        tv_correctAnswer.setText(answers);
        String analysis = "";
        List<String> analysises = problem.getAnalysis();
        // Every entry is passed through processHtmlTag and ends with a newline, blank ones
        // included; an empty list leaves the string empty.
        for (int i = 0; i <analysises.size() ; i++) {
            analysis+=StringUtil.processHtmlTag(analysises.get(i))+"\n";
        }
        // An empty analysis is replaced by a fixed fallback text before conversion.
        if (StringUtil.isEmpty(analysis))
            analysis = "暂无解析";
        new HtmlThread(getContext(), analysis, new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                Spannable spannable = (Spannable) data;
                // Unlike the true/false page, the analysis goes into a single TextView, so each
                // callback replaces its text rather than adding a view.
                ll_answerExplain.setText(spannable);
            }
        }).start();
     }

    @Override
    protected void initData() {

    }

    @Override
    public void clearData() {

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
    public static OfflineHomeworkSingleSelectionFragment getInstance(SubjectBean problem){
        Bundle bundle  = new Bundle();
        bundle.putParcelable("problem",problem);
        OfflineHomeworkSingleSelectionFragment fragment =new  OfflineHomeworkSingleSelectionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCodeBack() {
        fragmentFactory.startFragment(CheckOfflineHomeworkFragment.class);
        // getClass() removes whichever fragment class this instance actually is, after the check
        // screen has been started.
        fragmentFactory.removeFragment(getClass());
    }
}
