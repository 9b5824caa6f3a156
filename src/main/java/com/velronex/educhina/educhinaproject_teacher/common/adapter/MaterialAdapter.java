/*
 * Builds one pager page per TopicInfo, showing the question trunk as HTML in a WebView, a choice
 * list for types 2, 3 and 7, and text sections for reference answer, standard answer and analysis.
 * instantiateItem inflates the page and fills every section, then adds the view to the container
 * and returns it as the page key. destroyItem removes that view again. Each text section is built
 * as an HTML-like string, with a placeholder when empty, and handed to an HtmlThread whose
 * callback puts the resulting Spannable into the matching TextView. A difficulty icon from
 * TopicUtils is shown only when the adapter was created with showDiff set.
 */
package com.velronex.educhina.educhinaproject_teacher.common.adapter;

import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Answers;
import com.velronex.educhina.educhinaproject_teacher.beans.HomeworkAnswer;
import com.velronex.educhina.educhinaproject_teacher.beans.TopicInfo;
import com.velronex.educhina.educhinaproject_teacher.common.util.GsonUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.HtmlThread;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TopicUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentLinearLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.holder.ChooseTopic;
import com.velronex.educhina.educhinaproject_teacher.module.holder.JudgeHolder;
import com.google.gson.Gson;

import java.util.List;

/**
 * Implements OnRecyclerViewItemClickListener so it can pass itself to each choice-list
 * BaseRecyclerAdapter; its own onItemClick is empty, so taps on choices have no effect here.
 */
public class MaterialAdapter extends PagerAdapter implements OnRecyclerViewItemClickListener {
    /**
     * Held by reference, not copied; getCount and instantiateItem read it directly, and a null
     * list gives zero pages.
     */
    private List<TopicInfo> materials;
    /**
     * When true, each page shows the difficulty row and sets its icon from TopicUtils.getDiff.
     */
    private boolean showDiff;

    public MaterialAdapter(List<TopicInfo> materials, boolean showDiff) {
        this.materials = materials;
        this.showDiff = showDiff;
    }

    @Override
    public int getCount() {
        return materials != null ? materials.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view itself, so the page key and the page view are
        // the same object.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new Gson per page, used only to convert non-String reference-answer entries.
        Gson gson = GsonUtils.newInstance();
        View view = UIUtils.inflate(R.layout.material_item);
        PercentLinearLayout show_diff = (PercentLinearLayout) view.findViewById(R.id.show_diff);
        ImageView iv_diff = (ImageView) view.findViewById(R.id.iv_diff);
        WebView tv_material_item = (WebView) view.findViewById(R.id.tv_material_item);
        // The WebView is configured before any content is loaded into it below.
        setWebView(tv_material_item);
        TextView standardAnswers_title = (TextView) view.findViewById(R.id.standardAnswers_title);
        TextView analysies = (TextView) view.findViewById(R.id.analysies);
        TextView referAnswers = (TextView) view.findViewById(R.id.referAnswers);
        TextView standardAnswers = (TextView) view.findViewById(R.id.standardAnswers);
        RecyclerView choose_item = (RecyclerView) view.findViewById(R.id.choose_item);
        // Without a layout manager the RecyclerView lays out no rows.
        choose_item.setLayoutManager(new LinearLayoutManager(choose_item.getContext()));
        TopicInfo material = materials.get(position);
        // The trunk is loaded as UTF-8 HTML with a null base URL.
        tv_material_item.loadDataWithBaseURL(null, material.getTrunk(), "text/html", "utf-8", null);
        //标准答案
        String answer = "";
        List<Answers> answerses = material.getAnswers();
        // Types 2, 3 and 7 get a choice list and lose the reference-answer section; every other
        // type builds a reference answer instead. The list is only made visible when answers
        // exist.
        if (material.getType() == 2 || material.getType() == 3 || material.getType() == 7) {
            //判断题选择题
            if (answerses != null && answerses.size() > 0) {
                choose_item.setVisibility(View.VISIBLE);
                BaseRecyclerAdapter adapter;
                // Types 2 and 3 bind rows with ChooseTopic, type 7 with JudgeHolder; both share
                // the same row layout.
                if (material.getType() == 2 || material.getType() == 3) {
                    adapter = new BaseRecyclerAdapter<Answers>(answerses, R.layout.choose_topic_item, ChooseTopic.class, this);
                } else {
                    adapter = new BaseRecyclerAdapter<Answers>(answerses, R.layout.choose_topic_item, JudgeHolder.class, this);
                }
                choose_item.setAdapter(adapter);
            }
            view.findViewById(R.id.referAnswers_title).setVisibility(View.GONE);
            referAnswers.setVisibility(View.GONE);

        } else {
            String referAnswer = "";
            List<Object> referAnswerList = material.getReferAnswers();
            if (referAnswerList != null) {
                for (int i = 0; i < referAnswerList.size(); i++) {
                    // Each entry is either a plain String, numbered by its index, or some other
                    // object numbered by its own seq.
                    Object object = referAnswerList.get(i);
                    String refer = "";
                    if (object != null) {
                        if (object instanceof String) {
                            String txt = (String) object;
                            if (StringUtil.isNotEmpty(txt)) {
                                // Entries are joined with &nbsp; because the text is rendered as
                                // HTML. For example ["x", "", "y"] gives "1.x&nbsp;3.y&nbsp;":
                                // empty strings are skipped, but numbering still follows position.
                                refer += ((i + 1) + "." + txt + "&nbsp;");
                            }
                        } else {
                            // A round trip through JSON turns whatever object Gson produced into a
                            // HomeworkAnswer. For example, seq 2 with answers ["a", "b"] gives
                            // "2.a&nbsp;b&nbsp;".
                            HomeworkAnswer homeworkAnswer = gson.fromJson(gson.toJson(object), HomeworkAnswer.class);
                            if (homeworkAnswer != null && homeworkAnswer.getAnswers() != null && homeworkAnswer.getAnswers().size() > 0) {
                                refer += (homeworkAnswer.getSeq() + ".");
                                for (String txt : homeworkAnswer.getAnswers()) {
                                    if (StringUtil.isNotEmpty(txt)) {
                                        refer += (txt + "&nbsp;");
                                    }
                                }
                            }
                        }
                    }
                    // refer stays empty for null entries, empty strings, or objects with no
                    // answers, so those add nothing.
                    if (StringUtil.isNotEmpty(refer)) {
                        referAnswer += refer;
                    }
                }
            }
            if (StringUtil.isEmpty(referAnswer)) {
                referAnswer = "暂无参考答案";
            }
            // The callback casts its data to Spannable, so HtmlThread must deliver a Spannable for
            // this page's referAnswers view.
            new HtmlThread(UIUtils.getContext(), referAnswer, new OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, Object data, int position) {
                    Spannable spannable = (Spannable) data;
                    referAnswers.setText(spannable);
                }
            }).start();
        }
        //标准答案

        List<String> standardAnswerList = material.getStandardAnswers();
        // Types without a case here, such as 5, leave answer as "" and it is still passed to
        // HtmlThread below with no placeholder.
        switch (material.getType()) {
            case 1:
                if (answerses != null) {
                    for (int i = 0; i < answerses.size(); i++) {
                        Answers ans = answerses.get(i);
                        if (ans != null && StringUtil.isNotEmpty(ans.getAnswer())) {
                            // Numbered by each answer's seq: seq 1 "A" and seq 2 "B" give
                            // "1.A&nbsp;2.B&nbsp;".
                            answer += (ans.getSeq() + "." + ans.getAnswer() + "&nbsp;");
                        }
                    }
                }
                if (StringUtil.isEmpty(answer)) {
                    answer = "暂无标准答案";
                }
                break;
            case 2:
            case 3:
                if (answerses != null) {
                    for (Answers answers : answerses) {
                        // Only options with flag 1 count, joined by tag: flagged A and C give
                        // "A&nbsp;C&nbsp;".
                        if (answers.getFlag() == 1) {
                            answer += (answers.getTag() + "&nbsp;");
                        }
                    }
                }
                if (StringUtil.isEmpty(answer)) {
                    answer = "暂无答案";
                }
                break;
            case 4:
                // Type 4 replaces the section title from the layout before listing its key points.
                standardAnswers_title.setText("【答案要点】");
                if (standardAnswerList != null) {
                    for (int i = 0; i < standardAnswerList.size(); i++) {
                        if (StringUtil.isNotEmpty(standardAnswerList.get(i))) {
                            answer += (standardAnswerList.get(i)) + "&nbsp;";
                        }
                    }
                }
                if (StringUtil.isEmpty(answer)) {
                    answer = "暂无答案要点";
                }
                break;
            case 6:
                // Type 6 hides the section, but the empty answer is still rendered into the hidden
                // view below.
                standardAnswers_title.setVisibility(View.GONE);
                standardAnswers.setVisibility(View.GONE);
                break;
            case 7:
                standardAnswers_title.setText("【标准答案】");
                if (answerses != null) {
                    for (int i = 0; i < answerses.size(); i++) {
                        Answers answers = answerses.get(i);
                        // Only "1" and "0" produce text, numbered by position and with no
                        // separator: answers "1", "0" give "1.正确2.错误"; other values are skipped.
                        if (StringUtil.isEqual(answers.getAnswer(), "1")) {
                            answer += ((i + 1) + ".正确");
                        } else if (StringUtil.isEqual(answers.getAnswer(), "0")) {
                            answer += ((i + 1) + ".错误");
                        }
                    }
                }

                if (StringUtil.isEmpty(answer)) {
                    answer = "暂无答案";
                }
                break;

        }
        // The standard answer is rendered for every type, after the switch has filled or left
        // answer.
        new HtmlThread(UIUtils.getContext(), answer, new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                Spannable spannable = (Spannable) data;
                standardAnswers.setText(spannable);

            }
        }).start();
        //解析
        String analysis = "";
        List<String> analysisList = material.getAnalysis();
        // A null or empty list falls through to the placeholder below.
        if (analysisList != null && analysisList.size() > 0) {
            for (int i = 0; i < analysisList.size(); i++) {
                if (StringUtil.isNotEmpty(analysisList.get(i))) {
                    // Analysis lines are joined with newlines, not &nbsp;.
                    analysis += (analysisList.get(i) + "\n");
                }
            }
        }
        if (StringUtil.isEmpty(analysis)) {
            analysis = "暂无解析";
        }
        new HtmlThread(UIUtils.getContext(), analysis, new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                Spannable spannable = (Spannable) data;
                analysies.setText(spannable);
            }
        }).start();


        // Difficulty values 1 to 5 select an icon; any other value leaves the layout's default
        // image.
        if (showDiff) {
            show_diff.setVisibility(View.VISIBLE);
            int diff = TopicUtils.getDiff(material);
            switch (diff) {
                case 1:
                    iv_diff.setImageResource(R.mipmap.t_questions_difficulty1);
                    break;
                case 2:
                    iv_diff.setImageResource(R.mipmap.t_questions_difficulty2);
                    break;
                case 3:
                    iv_diff.setImageResource(R.mipmap.t_questions_difficulty3);
                    break;
                case 4:
                    iv_diff.setImageResource(R.mipmap.t_questions_difficulty4);
                    break;
                case 5:
                    iv_diff.setImageResource(R.mipmap.t_questions_difficulty5);
                    break;
            }
        }
        // The page must be added to the container before it is returned; destroyItem removes the
        // same view.
        container.addView(view);
        return view;
    }

    /**
     * Shared WebView setup for the trunk: no scroll bars, white background, JavaScript on, and
     * cache-first loading.
     */
    private void setWebView(WebView tv_content) {
        tv_content.setBackgroundColor(Color.WHITE);
        tv_content.setVerticalScrollBarEnabled(false);
        tv_content.setHorizontalScrollBarEnabled(false);
        if (Build.VERSION.SDK_INT >= 21) {
            // setMixedContentMode only exists from API 21, hence the version check.
            tv_content.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        tv_content.getSettings().setBuiltInZoomControls(false);
        // Renders trunk text at 85 percent of normal size.
        tv_content.getSettings().setTextZoom(85);
        tv_content.getSettings().setJavaScriptEnabled(true);
        tv_content.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        tv_content.getSettings().setBlockNetworkImage(false);
        // Cached resources are used even when expired, and the network is only used when nothing
        // is cached.
        tv_content.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        tv_content.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        tv_content.getSettings().setAllowFileAccess(true);
        tv_content.getSettings().setAppCacheEnabled(true);
        tv_content.getSettings().setSaveFormData(false);
        tv_content.getSettings().setLoadsImagesAutomatically(true);
        tv_content.setWebChromeClient(new WebChromeClient());
    }

    @Override
    public void onItemClick(View view, Object data, int position) {

    }
}
