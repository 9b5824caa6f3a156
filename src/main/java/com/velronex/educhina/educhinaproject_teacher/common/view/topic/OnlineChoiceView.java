/*
 * Renders one choice question from online homework. initView inflates the layout and binds its
 * widgets, and initData then fills them from the question detail held by the base view. The stem
 * is HTML with inline images, the student's picks and the correct options each become a
 * space-separated tag string, and a shared helper builds the analysis text. The options are listed
 * by a single-selection adapter built from the same detail.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view.topic;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Answers;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.SingleSelectionAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.manager.SpacesItemDecoration;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TopicUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.UrlImageGetter;
import com.velronex.educhina.educhinaproject_teacher.common.view.BaseView;

import java.util.List;

/**
 * 在线作业中的选择类题型
 */
public class OnlineChoiceView extends BaseView {
    private TextView tv_content;
    private TextView tv_correctAnswer;
    private TextView student_answer;
    private TextView ll_answerExplain;
    private RecyclerView  topic_recycle;
    private Spannable contentSpannable;
    private Spannable analysisSpannable;
    /**
     * initData appends to both strings and does not clear them first.
     */
    private String studentAnswers = "";
    private String answers = "";

    public OnlineChoiceView(Context context) {
        super(context);
    }

    @Override
    public void initData() {
        if (detail != null) {
            //               题目内容
            contentSpannable = (Spannable) Html.fromHtml(StringUtil.getTrunk(detail.getTrunk()), new UrlImageGetter(tv_content, context), null);
            tv_content.setText(contentSpannable);

            // 学生答案
            List<Answers> myAnswers = detail.getMyanswers();
            if(myAnswers != null){
                // Each non-null answer that has a tag adds it plus a space, so tags A and C give
                // "A C " with a trailing space.
                for(int i = 0;i <myAnswers.size();i++ ){
                    Answers answer = myAnswers.get(i);
                    if(answer!=null && answer.getTag()!=null){
                        studentAnswers += answer.getTag()+" ";
                    }
                }
            }
            // A null list, an empty list or a list with no tags all fall back to the not-answered
            // text.
            if (StringUtil.isEmpty(studentAnswers)){
                studentAnswers="学生未作答";
            }
            student_answer.setText(studentAnswers);

            List<Answers> answersList = detail.getAnswers();
            if(answersList != null){
                for(int i = 0;i <answersList.size();i++ ){
                    Answers answer = answersList.get(i);
                    // Only options whose flag equals 1 count as correct; flags 1,0,1 on tags A,B,C
                    // give "A C ".
                    if(answer!=null && answer.getFlag()==1){
                        answers += answer.getTag()+" ";
                    }
                }
            }
            //正确答案
            tv_correctAnswer.setText(answers);
            //解析
            analysisSpannable = TopicUtils.setAnalysis(detail.getAnalysis(), context, ll_answerExplain);
            ll_answerExplain.setText(analysisSpannable);
        }
    }

    @Override
    public void initView() {
        LayoutInflater.from(context).inflate(R.layout.choice_layout, this);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_correctAnswer = (TextView) findViewById(R.id.tv_correctAnswer);
        student_answer = (TextView) findViewById(R.id.student_answer);
        ll_answerExplain = (TextView) findViewById(R.id.ll_answerExplain);
        topic_recycle = (RecyclerView) findViewById(R.id.topic_recycle);
        // The list is vertical with 8dp gaps converted to pixels, and the adapter gets detail as
        // it stands when initView runs.
        topic_recycle.setLayoutManager(new LinearLayoutManager(topic_recycle.getContext()));
        topic_recycle.addItemDecoration(new SpacesItemDecoration(UIUtils.dip2px(8)));
        topic_recycle.setAdapter(new SingleSelectionAdapter(detail));
    }

}
