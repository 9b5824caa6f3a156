/*
 * Shows one question's details from the SubjectBean passed under "problem". Blank tags in the stem
 * are drawn as underlined gaps in a WebView. The standard answer is built by question type.
 * Reference answers may be plain strings or objects that gson converts to HomeworkAnswer. The
 * analysis is built from its list. initView reads the arguments, inflates the layout, finds the
 * views and then calls setData. Each answer string is converted by HtmlThread, and its callback
 * sets the text of one TextView. The title back arrow and OnCodeBack registration are set up only
 * when a "from" argument is present, and both lead to onCodeBack.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork;

import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Answers;
import com.velronex.educhina.educhinaproject_teacher.beans.HomeworkAnswer;
import com.velronex.educhina.educhinaproject_teacher.beans.SubjectBean;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.util.HtmlThread;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.Utils;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentLinearLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;

import java.util.List;

/*
*填空题详情
*
* */
public class OfflineHomeworkFillBlankFragment extends BaseFragment implements OnRecyclerViewItemClickListener, View.OnClickListener, OnCodeBack {
    /**
     * The question shown. It is null when there are no arguments, and then setData does nothing.
     */
    private SubjectBean homeworkProblem;
    private WebView tv_content;
    private TextView tv_correctAnswer;
    private TextView tv_analysis;
    private TextView tv_standardAnswer;
    private TextView standardAnswers_title;
    private PercentLinearLayout standard_answer_view;
    /**
     * Read from the arguments; only whether it is empty matters, and it decides if initTitle sets
     * up the back arrow. getInstance stores only "problem", so fragments it builds leave this
     * null.
     */
    private String from;

    public static OfflineHomeworkFillBlankFragment getInstance(SubjectBean problem) {
        Bundle args = new Bundle();
        args.putParcelable("problem", problem);

        OfflineHomeworkFillBlankFragment fragment = new OfflineHomeworkFillBlankFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void initTitle() {
        // When "from" is set, this fragment is registered as the code-back handler and given a
        // visible back image whose click reaches onClick.
        if (!TextUtils.isEmpty(from)) {
            mActivity.setCodeBack(this);
            util = new TitleManageUtil(mActivity, 0);
            util.setLeftImage(R.mipmap.back);
            util.isShowLeftImage(View.VISIBLE);
            util.initTitleClickListener(this);
        }
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            homeworkProblem = bundle.getParcelable("problem");
            // The "from" value comes from the arguments, so initTitle sees it only if it runs
            // after this line.
            from = bundle.getString("from");
        }
        rootView = UIUtils.inflate(R.layout.offlinehomework_fillblank_layout);
        tv_content = (WebView) rootView.findViewById(R.id.tv_content); //题干
        tv_content.setBackgroundColor(0); //设置背景色透明
        tv_content.setVerticalScrollBarEnabled(false);
        tv_content.setHorizontalScrollBarEnabled(false);
        if(Build.VERSION.SDK_INT>=21){
            tv_content.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        tv_content.getSettings().setBuiltInZoomControls(false); //设置是否支持手动变焦
        // Scales the stem text to 85 percent of normal size.
        tv_content.getSettings().setTextZoom(85);
        tv_content.getSettings().setJavaScriptEnabled(true);
        tv_content.getSettings().setRenderPriority(android.webkit.WebSettings.RenderPriority.HIGH);
        tv_content.getSettings().setBlockNetworkImage(false);
        tv_content.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK);      //设置先加载本地缓存，如果没有读网络
        tv_content.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        tv_content.getSettings().setAllowFileAccess(true);
        tv_content.getSettings().setAppCacheEnabled(true);     //设置应用缓存缓存
        tv_content.getSettings().setSaveFormData(false);       //输入框内容部保存
        tv_content.getSettings().setLoadsImagesAutomatically(true); //设置自动加载图片
        tv_content.setWebChromeClient(new WebChromeClient());
        tv_correctAnswer = (TextView) rootView.findViewById(R.id.tv_correctAnswer); //参考答案
        tv_analysis = (TextView) rootView.findViewById(R.id.tv_analysis); //答案解析
        tv_standardAnswer = (TextView) rootView.findViewById(R.id.tv_standardAnswer); //标准答案
        standardAnswers_title = (TextView) rootView.findViewById(R.id.standardAnswers_title);
        standard_answer_view = (PercentLinearLayout) rootView.findViewById(R.id.standard_answer_view);
        setData(homeworkProblem);
    }

    @Override
    protected void initListener() {

    }

    /**
     * Fills all views from the question. A null bean leaves every view as inflated.
     */
    private void setData(SubjectBean subjectBean) {
        if (null != subjectBean) {
            //题干内容部分
            String trunk = subjectBean.getTrunk();
            // Each blank tag in the stem becomes an underlined run of spaces. The width is the
            // underscore count from Utils.countStr plus two, so a count of 3 gives five &nbsp;
            // inside <u>.
            List<String> tags = Utils.getTagLst(trunk);
            // Each tag's first remaining occurrence is replaced, so a tag listed twice replaces
            // two successive occurrences in order.
            for (int i = 0; i < tags.size(); i++) {
                String tag = tags.get(i);
                int index = trunk.indexOf(tag);
                String topicAnswer = "";
                int count = Utils.countStr(tag, "_");
                for (int j = 0; j < count + 2; j++) {
                    topicAnswer += "&nbsp;";
                }
                // The gap is written as "<u> " plus the padding, then "</u>&nbsp;", so a plain
                // space comes before the padding and one more &nbsp; follows the underline.
                trunk = trunk.substring(0, index) + "<u> " + topicAnswer + "</u>&nbsp;" + trunk.substring(tag.length() + index, trunk.length());
            }
            tv_content.loadDataWithBaseURL(null, trunk, "text/html", "utf-8", null);

            String answers = "";
            String standardAnswer = "";
            List<Object> referAnswerList = subjectBean.getReferAnswers();

            //标准答案
            switch (subjectBean.getType()) {
                case "1":
                    List<Answers> homeworkAnswers = subjectBean.getAnswers();
                    if (homeworkAnswers != null) {
                        for (int i = 0; i < homeworkAnswers.size(); i++) {
                            Answers answer = homeworkAnswers.get(i);
                            if (StringUtil.isNotEmpty(answer.getAnswer())) {
                                // For example, seq 2 with answer "B" adds "2.B&nbsp;".
                                standardAnswer += answer.getSeq() + "." + answer.getAnswer() + "&nbsp;";
                            }
                        }
                    }
                    if (StringUtil.isEmpty(standardAnswer)) {
                        standardAnswer = "暂无标准答案";
                    }
                    break;
                // Type "4" renames the section to answer points and joins them with &nbsp;. Other
                // types leave standardAnswer empty, with no placeholder.
                case "4":
                    standardAnswers_title.setText("【答案要点】");
                    List<String> standardAnswerList = subjectBean.getStandardAnswers();
                    if (standardAnswerList != null) {
                        for (int i = 0; i < standardAnswerList.size(); i++) {
                            String answer = standardAnswerList.get(i);
                            if (StringUtil.isNotEmpty(answer)) {
                                standardAnswer += answer + "&nbsp;";
                            }
                        }
                    }
                    if (StringUtil.isEmpty(standardAnswer)) {
                        standardAnswer = "暂无答案要点";
                    }
                    break;
                default:
                    break;
            }

            //参考答案
            if (referAnswerList != null) {
                for (int i = 0; i < referAnswerList.size(); i++) {
                    Object answer = referAnswerList.get(i);
                    String referAns = "";
                    if (answer != null) {
                        // String entries are numbered by list position, so a skipped empty entry
                        // still uses up a number. ["x", "", "y"] gives "1.x&nbsp;3.y&nbsp;".
                        if (answer instanceof String) { //判断是否是String类型
                            String tag = (String) answer;
                            if (StringUtil.isNotEmpty(tag)) {
                                referAns += (i + 1) + ".";
                                referAns += tag + "&nbsp;";
                            }
                        } else {
                            // A non-String entry is serialized back to JSON and parsed as
                            // HomeworkAnswer. It adds its seq and a dot, then each non-empty
                            // answer followed by &nbsp;. Seq 2 with ["a", "b"] gives
                            // "2.a&nbsp;b&nbsp;". If every answer is empty, only "2." is added.
                            HomeworkAnswer homeworkAnswer = gson.fromJson(gson.toJson(answer), HomeworkAnswer.class);
                            if (homeworkAnswer != null) {
                                if (homeworkAnswer.getAnswers() != null && homeworkAnswer.getAnswers().size() > 0) {
                                    referAns += homeworkAnswer.getSeq() + ".";
                                    for (String refer : homeworkAnswer.getAnswers()) {
                                        if (StringUtil.isNotEmpty(refer)) {
                                            referAns += refer + "&nbsp;";
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (StringUtil.isNotEmpty(referAns)) {
                        answers = answers + referAns;
                    }
                }
            }

            // The conversion still runs for type "6" even though that block is hidden below.
            new HtmlThread(getContext(), standardAnswer, new OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, Object data, int position) {
                    Spannable spannable = (Spannable) data;
                    tv_standardAnswer.setText(spannable);
                }
            }).start();
            //材料题
            if (StringUtil.isEqual(subjectBean.getType(), "6")) {
                standard_answer_view.setVisibility(View.GONE);
            }

            if (StringUtil.isEmpty(answers)) {
                answers = "暂无参考答案";
            }
            new HtmlThread(getContext(), answers, new OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, Object data, int position) {
                    Spannable spannable = (Spannable) data;
                    tv_correctAnswer.setText(spannable);
                }
            }).start();

            String analysis = "";
            List<String> analysisList = subjectBean.getAnalysis();
            if (analysisList != null) {
                // Non-empty analysis entries are joined, each followed by a newline, as in the
                // reference answer loop but without numbering.
                for (int i = 0; i < analysisList.size(); i++) {
                    if (StringUtil.isNotEmpty(analysisList.get(i))) {
                        analysis += analysisList.get(i) + "\n";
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
                    tv_analysis.setText(spannable);
                }
            }).start();
        }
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title back arrow takes the same path as the back action registered in initTitle.
            case R.id.left_img:
                onCodeBack();
                break;
        }
    }

    @Override
    public void onCodeBack() {
        // Switches to CheckOfflineHomeworkFragment, then removes this fragment from the factory.
        fragmentFactory.startFragment(CheckOfflineHomeworkFragment.class);
        fragmentFactory.removeFragment(getClass());
    }
}
