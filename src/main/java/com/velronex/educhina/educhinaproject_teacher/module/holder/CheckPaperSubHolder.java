/*
 * Binds one question row of a teacher's marking list to its SubjectBean, in one of two layouts. A
 * reading question (type "5") hides the marking bar, shows its title and a nested list of
 * sub-questions through CheckPaperReadSubHolder, and puts their summed score in its header. Every
 * other type shows a half-point SeekBar, right/wrong buttons and an HTML answer key rendered by
 * HtmlThread. The buttons, the bar and the nested list all write the score back into the bound
 * SubjectBean, then pass it with this row's position to the adapter's item listener. The isFrom
 * flag makes progress changes caused by the buttons restyle the bar the same way a user drag does.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Answers;
import com.velronex.educhina.educhinaproject_teacher.beans.HomeworkAnswer;
import com.velronex.educhina.educhinaproject_teacher.beans.SubjectBean;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.util.HtmlThread;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentLinearLayout;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.google.gson.Gson;

import java.util.List;

/**
 * 注释：单人题标阅选项
 */

public class CheckPaperSubHolder extends com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder<SubjectBean> implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, OnRecyclerViewItemClickListener<SubjectBean> {

    private TextView answer_show;
    private TextView answer;
    private TextView tv_index;
    private TextView tv_subMark;
    private ImageView iv_wrong;
    private ImageView iv_correct;
    private SeekBar seekbar;
    private PercentRelativeLayout ll_mark;
    private View line_view;
    private TextView tv_read_index;
    private TextView tv_read_mark;
    private RecyclerView rv_read;
    private PercentLinearLayout rl_read_title;
    private View line_view_2;
    /**
     * Set by the right/wrong buttons so that the progress change their setProgress call triggers
     * is handled like a user drag; cleared on each bind.
     */
    private boolean isFrom = false;

    public CheckPaperSubHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View v) {
        ll_mark = (PercentRelativeLayout) v.findViewById(R.id.ll_mark);
        answer_show = (TextView) v.findViewById(R.id.answer_show);
        answer = (TextView) v.findViewById(R.id.answer);
        tv_index = (TextView) v.findViewById(R.id.tv_index);
        tv_subMark = (TextView) v.findViewById(R.id.tv_subMark);
        tv_read_index = (TextView) v.findViewById(R.id.tv_read_index);
        tv_read_mark = (TextView) v.findViewById(R.id.tv_read_mark);
        rv_read = (RecyclerView) v.findViewById(R.id.rv_read);
        iv_wrong = (ImageView) v.findViewById(R.id.iv_wrong);
        iv_correct = (ImageView) v.findViewById(R.id.iv_correct);
        rl_read_title = (PercentLinearLayout) v.findViewById(R.id.rl_read_title);
        seekbar = (SeekBar) v.findViewById(R.id.seekbar);
        line_view = v.findViewById(R.id.line_view);
        line_view_2 = v.findViewById(R.id.line_view_2);
        rv_read.setLayoutManager(new LinearLayoutManager(rv_read.getContext()));
        // This holder listens to the two mark buttons, the answer toggle and the bar, so all of
        // them end in onClick or the SeekBar callbacks below.
        iv_wrong.setOnClickListener(this);
        iv_correct.setOnClickListener(this);
        answer_show.setOnClickListener(this);
        seekbar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void setData(SubjectBean mData) {
        super.setData(mData);
        Gson gson = new Gson();

        if (TextUtils.equals(mData.getType(), "5")) {
            ll_mark.setVisibility(View.GONE);
            rl_read_title.setVisibility(View.VISIBLE);
            // The title falls back to the reading title and stays empty if both are empty.
            String title = "";
            if (StringUtil.isNotEmpty(mData.getTitle())) {
                title = mData.getTitle();
            } else if (StringUtil.isNotEmpty(mData.getReadingTitle())) {
                title = mData.getReadingTitle();
            }
            tv_read_index.setText(title);
            // Recomputes the total from the sub-questions and stores it as this bean's own score.
            getSpannableString();
            // The nested list gets this holder as its click listener, so a mark change on any
            // sub-question comes back through onItemClick below and refreshes the total.
            rv_read.setAdapter(new BaseRecyclerAdapter<SubjectBean>(mData.getSubjects(), R.layout.item_check_paper_readsub_recycleview, CheckPaperReadSubHolder.class, this));
            SubjectBean subjectNext = null;
            int i = position + 1;
            if (i <= getCount() - 1)//避免最后选项越界
                subjectNext = mDatas.get(i);

            // The divider is hidden on the last row and before a row that itself has
            // sub-questions; it shows only when a plain question follows.
            if ((position == getCount() - 1) || (subjectNext != null && subjectNext.getSubjects() != null && subjectNext.getSubjects().size() > 0)) {
                line_view_2.setVisibility(View.GONE);
            } else {
                line_view_2.setVisibility(View.VISIBLE);
            }

        } else {
            ll_mark.setVisibility(View.VISIBLE);
            rl_read_title.setVisibility(View.GONE);
            // The bar counts half points, rounded up: a score of "5" gives 10 steps, while "2.3"
            // gives 4.6, cut to 4 and raised to 5 so the top step still means full marks. getScore
            // must parse as a float or this throws NumberFormatException.
            float scoreMax = (float) (Float.parseFloat(mData.getScore()) / 0.5);
            int sMax = (int) scoreMax;
            seekbar.setMax(scoreMax == sMax ? sMax : sMax + 1);
            // A recycled row takes this question's own score and marks, not the previous one's.
            isFrom = false;
            // A full mark goes straight to the top step because it may not be a multiple of 0.5;
            // any other stored score is divided by 0.5 and truncated, e.g. 1.7 gives step 3.
            int progress = mData.getMyScore() == Float.parseFloat(mData.getScore()) ? seekbar.getMax() : (int) (mData.getMyScore() / 0.5);
            seekbar.setProgress(progress);
            // setProgress calls the listener only when the value changes, and then with fromUser
            // false, so this explicit call with true always redraws the label, icons and bar
            // colours for the restored step.
            onProgressChanged(seekbar, progress, true);
            iv_wrong.setSelected(false);

            // Shows the sequence number as, e.g., "3. ".
            tv_index.setText(String.format("%s. ", String.valueOf(mData.getSeq())));
            List<Answers> answers = mData.getAnswers();
            String answerTxt = "";
            String refer = "";
            String stardTxt = "";
            // Each branch builds HTML, with "&nbsp;" between items and "<br/>" between sections. A
            // null type throws when the switch runs. Types not listed leave the answer text empty.
            switch (mData.getType()) {
                case "2":
                case "3":
                    answerTxt += "标准答案：";
                    if (answers != null && answers.size() > 0) {
                        for (int i = 0; i < answers.size(); i++) {
                            Answers a1 = answers.get(i);
                            // Only options with flag 1 count as standard answers, and their tags
                            // are listed, e.g. "A&nbsp;C&nbsp;".
                            if (a1.getFlag() == 1) {
                                stardTxt += a1.getTag() + "&nbsp;";
                            }
                        }
                    }
                    if (StringUtil.isEmpty(stardTxt)) {
                        answerTxt += "暂无标准答案";
                    } else {
                        answerTxt += stardTxt;
                    }
                    break;
                // Type "4" lists the non-empty key points and then the reference answers, one per
                // line; type "6" shows only the reference answers, after a leading line break.
                case "4":
                    answerTxt += "答案要点：";
                    if (mData.getStandardAnswers() != null && mData.getStandardAnswers().size() > 0) {
                        for (int i = 0; i < mData.getStandardAnswers().size(); i++) {
                            if (StringUtil.isNotEmpty((String) mData.getStandardAnswers().get(i))) {
                                stardTxt += (String) mData.getStandardAnswers().get(i) + "&nbsp;";
                            }
                        }
                    }
                    if (StringUtil.isEmpty(stardTxt)) {
                        answerTxt += "暂无答案要点";
                    } else {
                        answerTxt += stardTxt;
                    }
                    answerTxt += "<br/>参考答案：";
                    if (mData.getReferAnswers() != null && mData.getReferAnswers().size() > 0) {
                        for (int i = 0; i < mData.getReferAnswers().size(); i++) {
                            String referAnswer = (String) mData.getReferAnswers().get(i);
                            if (StringUtil.isNotEmpty(referAnswer)) {
                                refer += referAnswer + "<br/>";
                            }
                        }
                    }
                    if (StringUtil.isEmpty(refer)) {
                        answerTxt += "暂无参考答案";
                    } else {
                        answerTxt += refer;
                    }
                    break;
                case "6":
                    answerTxt += "<br/>参考答案：";
                    if (mData.getReferAnswers() != null && mData.getReferAnswers().size() > 0) {
                        for (int i = 0; i < mData.getReferAnswers().size(); i++) {
                            String referAnswer = (String) mData.getReferAnswers().get(i);
                            if (StringUtil.isNotEmpty(referAnswer)) {
                                refer += referAnswer + "<br/>";
                            }
                        }
                    }
                    if (StringUtil.isEmpty(refer)) {
                        answerTxt += "暂无参考答案";
                    } else {
                        answerTxt += refer;
                    }
                    break;
                case "1":
                    answerTxt += "标准答案：";
                    if (answers != null && answers.size() > 0) {
                        for (int i = 0; i < answers.size(); i++) {
                            String answerStr = answers.get(i).getAnswer();
                            if (StringUtil.isNotEmpty(answerStr)) {
                                stardTxt += answerStr + "&nbsp;";
                            }
                        }
                    }
                    if (StringUtil.isEmpty(stardTxt)) {
                        answerTxt += "暂无标准答案";
                    } else {
                        answerTxt += stardTxt;
                    }
                    answerTxt += "<br/>参考答案：";
                    if (mData.getReferAnswers() != null && mData.getReferAnswers().size() > 0) {
                        for (int i = 0; i < mData.getReferAnswers().size(); i++) {
                            // Each reference entry is written back to JSON and read again as a
                            // HomeworkAnswer, whatever form it was held in; entries without
                            // answers are skipped, and the rest add their non-empty tags.
                            HomeworkAnswer homeworkAnswer = gson.fromJson(gson.toJson(mData.getReferAnswers().get(i)), HomeworkAnswer.class);
                            if (homeworkAnswer == null || homeworkAnswer.getAnswers() == null) {
                                continue;
                            }
                            for (String tag : homeworkAnswer.getAnswers()) {
                                if (StringUtil.isNotEmpty(tag)) {
                                    refer += tag + "&nbsp;";
                                }
                            }
                        }
                    }
                    if (StringUtil.isEmpty(refer)) {
                        answerTxt += "暂无参考答案";
                    } else {
                        answerTxt += refer;
                    }
                    break;
                case "7":
                    // Each non-empty standard answer is shown as 正确 when it equals "right" and 错误
                    // otherwise, joined by spaces; this type has no label and no placeholder.
                    if (mData.getStandardAnswers() != null && mData.getStandardAnswers().size() > 0) {
                        for (int i = 0; i < mData.getStandardAnswers().size(); i++) {
                            String stardAnswer1 = (String) mData.getStandardAnswers().get(i);
                            if (StringUtil.isNotEmpty(stardAnswer1))
                                answerTxt += String.format("%s ", StringUtil.isEqual(stardAnswer1, "right") ? "正确" : "错误");
                        }
                    }
                    break;
            }


            // The HTML is turned into a Spannable on a separate thread and handed back as the
            // callback's data argument; the answer text changes only when it arrives.
            new HtmlThread(mContext, answerTxt, new OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, Object data, int position) {
                    Spannable spannable = (Spannable) data;
                    answer.setText(spannable);
                }
            }).start();


            // The toggle is selected while the answer is hidden, matching what onClick sets.
            if (answer.getVisibility() == View.VISIBLE) {
                answer_show.setSelected(false);
            } else {
                answer_show.setSelected(true);
            }

            // Same divider rule as the reading branch, applied to line_view.
            SubjectBean subjectNext = null;
            int i = position + 1;
            if (i <= getCount() - 1) {//避免最后选项越界
                subjectNext = mDatas.get(i);
            }
            if ((position == getCount() - 1) || (subjectNext != null && subjectNext.getSubjects() != null && subjectNext.getSubjects().size() > 0)) {
                line_view.setVisibility(View.GONE);
            } else {
                line_view.setVisibility(View.VISIBLE);
            }
        }

    }

    @NonNull
    private void getSpannableString() {
        float score = 0;
        List<SubjectBean> subjects = ((SubjectBean) mData).getSubjects();
        for (int i = 0; i < subjects.size(); i++) {
            SubjectBean subjectBean = subjects.get(i);
            score += subjectBean.getMyScore();
        }
        String content = String.format("得分%s分/%s分", score, mData.getScore());
        mData.setMyScore(score);
        SpannableString html = StringUtil.SpannableTextViewString(mContext, R.color.theme_bg_1,
                StringUtil.getFirstIndex(content, "分"),
                StringUtil.getFirstIndex(content.replaceFirst("分", "0"), "分"),
                content);
        Log.i("TAG", "html: " + html);
        tv_read_mark.setText(html);
    }

    /**
     * The right button sets the label, the bar and the stored score to full marks, and the wrong
     * button sets them to 0. The answer toggle flips the answer's visibility. isFrom is set first
     * so the setProgress call that follows still updates the icons and colours. Every click, the
     * toggle included, is then reported with the bean and this row's position.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_correct:
                isFrom = true;
                tv_subMark.setText(mData.getScore());
                seekbar.setProgress(seekbar.getMax());
                mData.setMyScore(Float.parseFloat(mData.getScore()));
                iv_correct.setSelected(true);
                iv_wrong.setSelected(false);
                break;
            case R.id.iv_wrong:
                isFrom = true;
                tv_subMark.setText(String.valueOf(0));
                seekbar.setProgress(0);
                mData.setMyScore(0);
                iv_wrong.setSelected(true);
                iv_correct.setSelected(false);
                break;
            case R.id.answer_show:
                if (answer.getVisibility() == View.VISIBLE) {
                    answer.setVisibility(View.GONE);
                    answer_show.setSelected(true);
                } else {
                    answer.setVisibility(View.VISIBLE);
                    answer_show.setSelected(false);
                }
                break;
        }

        mOnItemClickListener.onItemClick(v, mData, position);
    }

    /**
     * Maps a step to a score: the top step is the full score, 0 is 0, and any step between is step
     * × 0.5, e.g. step 3 is 1.5. Each range also picks the icon selection and the blue, gray or
     * yellow bar and thumb. The mapping runs only for user drags or after a button click;
     * otherwise the label shows 0 and the icons and colours stay as they were.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        float score = 0;
        if (fromUser || isFrom) {
            if (progress == seekBar.getMax()) {
                iv_correct.setSelected(true);
                iv_wrong.setSelected(false);
                score = Float.parseFloat(mData.getScore());
                seekBar.setProgressDrawable(UIUtils.getDrawable(R.drawable.seekbar_define_style));
                seekBar.setThumb(UIUtils.getDrawable(R.drawable.seekbar_thumb_blue));
            } else if (progress == 0) {
                iv_correct.setSelected(false);
                iv_wrong.setSelected(true);
                score = 0;
                seekBar.setProgressDrawable(UIUtils.getDrawable(R.drawable.seekbar_define_style_gray));
                seekBar.setThumb(UIUtils.getDrawable(R.drawable.seekbar_thumb_gray));
            } else {
                iv_correct.setSelected(false);
                iv_wrong.setSelected(false);
                seekBar.setProgressDrawable(UIUtils.getDrawable(R.drawable.seekbar_define_style_yellow));
                seekBar.setThumb(UIUtils.getDrawable(R.drawable.seekbar_thumb_yellow));
                score = (float) (progress * 0.5);
            }
        }
        tv_subMark.setText(StringUtil.getScore(score));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Commits the score only when a drag ends, using the same mapping as onProgressChanged: with
     * score "2.3" and 5 steps, step 5 stores 2.3 and step 4 stores 2.0. The listener then receives
     * the bar, the bean and this row's position.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        float score = 0;
        if (progress == seekBar.getMax()) {
            score = Float.parseFloat(mData.getScore());
        } else {
            score = (float) (progress * 0.5);
        }
        mData.setMyScore(score);
        mOnItemClickListener.onItemClick(seekbar, mData, position);
    }

    /**
     * Called by the nested sub-question list. The reading total is recomputed, and the parent bean
     * is reported with this holder's position, not the tapped sub-question.
     */
    @Override
    public void onItemClick(View view, SubjectBean data, int position) {
        getSpannableString();
        mOnItemClickListener.onItemClick(view, mData, this.position);
    }
}
