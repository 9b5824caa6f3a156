/*
 * Binds one sub-question of a paper being checked to a list row and lets the teacher grade it.
 * setData sizes a SeekBar in half-point steps from the question's score and restores the saved
 * mark. It also builds an HTML answer summary whose shape depends on the question type, and
 * HtmlThread parses that summary away from the calling thread before it is shown. The correct and
 * wrong buttons and the bar all write the chosen mark back into the bound SubjectBean, and onClick
 * and onStopTrackingTouch pass that bean and the row position to mOnItemClickListener. The isFirst
 * flag lets setProgress calls made by a tap restyle the bar through onProgressChanged.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.text.Spannable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Answers;
import com.velronex.educhina.educhinaproject_teacher.beans.HomeworkAnswer;
import com.velronex.educhina.educhinaproject_teacher.beans.SubjectBean;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.HtmlThread;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.google.gson.Gson;

import java.util.List;

public class CheckPaperReadSubHolder extends BaseHolder<SubjectBean> implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, OnRecyclerViewItemClickListener {

    /**
     * answer holds the parsed answer summary; answer_show toggles its visibility and is selected
     * while the answer is hidden.
     */
    private TextView answer_show, answer;
    private TextView tv_index;
    private TextView tv_subMark;
    private ImageView iv_wrong, iv_correct;
    private SeekBar seekbar;
    /**
     * Set by the correct and wrong taps and cleared when a row is bound, so programmatic setProgress
     * calls after a tap also restyle the bar.
     */
    private boolean isFirst = false;
    /**
     * Divider under the row, hidden on the last row.
     */
    private View line;

    public CheckPaperReadSubHolder(View itemView) {
        super(itemView);

    }

    @Override
    public void initView(View view) {
        answer_show = (TextView) view.findViewById(R.id.answer_show);
        answer = (TextView) view.findViewById(R.id.answer);
        tv_index = (TextView) view.findViewById(R.id.tv_index);
        tv_subMark = (TextView) view.findViewById(R.id.tv_subMark);
        iv_wrong = (ImageView) view.findViewById(R.id.iv_wrong);
        iv_correct = (ImageView) view.findViewById(R.id.iv_correct);
        seekbar = (SeekBar) view.findViewById(R.id.seekbar);
        iv_wrong.setOnClickListener(this);
        iv_correct.setOnClickListener(this);
        // The holder handles its own seek events, so onProgressChanged also runs for the
        // setProgress calls made in setData and onClick, not only for drags.
        seekbar.setOnSeekBarChangeListener(this);
        answer_show.setOnClickListener(this);
        line = view.findViewById(R.id.line_view);
    }

    @Override
    public void setData(SubjectBean mData) {
        super.setData(mData);
        // Hides the divider for the last item; the else branch shows it again because a recycled
        // row may have hidden it.
        if (position == getCount() - 1) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
        Gson gson = new Gson();
        final String oneTxt = "标准答案：";
        String twoTxt = "参考答案：";
        String answerTxt = "";
        String stardTxt = "";
        String referTxt = "";
        // each seekbar step is worth half a point; round the step count up
        float scoreMax = (float) (Float.parseFloat(mData.getScore()) / 0.5);
        int sMax = (int) scoreMax;
        // For example, a score of "2.5" gives 5.0 steps and a max of 5, while "2.3" gives 4.6,
        // which truncates to 4 and is then rounded up to a max of 5.
        seekbar.setMax(scoreMax != sMax ? sMax + 1 : sMax);
        // A recycled row takes this sub-question's own score and marks, not the previous one's.
        isFirst = false;
        // A saved mark equal to the full score maps to the top step even when the step count was
        // rounded up; other marks are truncated to whole half points, e.g. myScore 1.2 gives 2.4
        // and progress 2.
        int progress = mData.getMyScore() == Float.parseFloat(mData.getScore()) ? seekbar.getMax() : (int) (mData.getMyScore() / 0.5);
        seekbar.setProgress(progress);
        // The setProgress above fires onProgressChanged with fromUser false, and with isFirst
        // cleared it only writes a zero score to the label; this explicit call with true sets the
        // label, the correct and wrong marks and the bar colours for the restored progress.
        onProgressChanged(seekbar, progress, true);
        iv_wrong.setSelected(false);
        tv_index.setText(String.format("%s. ", String.valueOf(mData.getSeq())));
        List<Answers> answers = mData.getAnswers();
        // Maps the type code to a layout for the answer text; any other code leaves kind at -1, so
        // no case below matches and the answer text stays empty.
        int kind = -1;
        switch (mData.getType()) {
            case "1":
                kind = 4;
                break;
            case "2":
                kind = 1;
                break;
            case "3":
                kind = 0;
                break;
            case "4":
                kind = 2;
                break;
            case "6":
                kind = 3;
                break;
            case "7":
                kind = 5;
                break;
        }
        switch (kind) {
            // Kinds 0 and 1 list the tag of every option whose flag is 1, separated by
            // non-breaking spaces, or a placeholder when no option is flagged.
            case 0:
            case 1:
                answerTxt += oneTxt;
                if (answers != null && answers.size() > 0) {
                    for (int j = 0; j < answers.size(); j++) {
                        Answers asw = answers.get(j);
                        if (asw.getFlag() == 1) {
                            stardTxt += asw.getTag() + "&nbsp;";
                        }
                    }
                }
                if (StringUtil.isEmpty(stardTxt)) {
                    answerTxt += "暂无标准答案";
                } else {
                    answerTxt += stardTxt;
                }
                break;
            // Kind 2 lists the non-empty standard answer points and has no break, so it continues
            // into kind 3 and appends the reference answers after them.
            case 2:
                answerTxt += "答案要点：";
                if (mData.getStandardAnswers() != null && mData.getStandardAnswers().size() > 0) {
                    for (int k = 0; k < mData.getStandardAnswers().size(); k++) {
                        if (StringUtil.isNotEmpty((String) mData.getStandardAnswers().get(k))) {
                            stardTxt += (String) mData.getStandardAnswers().get(k) + "&nbsp;";
                        }
                    }
                }
                if (StringUtil.isEmpty(stardTxt)) {
                    answerTxt += "暂无答案要点";
                } else {
                    answerTxt += stardTxt;
                }
                // falls through to append the reference answers
            case 3:
                // Here reference answers are plain strings, each followed by a line break.
                answerTxt += "<br/>" + twoTxt;
                if (mData.getReferAnswers() != null && mData.getReferAnswers().size() > 0) {
                    for (int k = 0; k < mData.getReferAnswers().size(); k++) {
                        String hans = (String) mData.getReferAnswers().get(k);
                        if (StringUtil.isNotEmpty(hans)) {
                            hans += "<br/>";
                            referTxt += hans;
                        }
                    }
                }
                if (StringUtil.isEmpty(referTxt)) {
                    answerTxt += "暂无参考答案";
                } else {
                    answerTxt += referTxt;
                }
                break;
            // Kind 4 builds the standard answers from each option's answer text, and builds the
            // reference answers from the nested answer lists of each entry.
            case 4:
                answerTxt += oneTxt;
                if (answers != null && answers.size() > 0) {
                    for (int j = 0; j < answers.size(); j++) {
                        String asw = answers.get(j).getAnswer();
                        if (StringUtil.isNotEmpty(asw)) {
                            stardTxt += asw + "&nbsp;";
                        }
                    }
                }
                if (StringUtil.isEmpty(stardTxt)) {
                    answerTxt += "暂无标准答案";
                } else {
                    answerTxt += stardTxt;
                }
                answerTxt += "<br/>" + twoTxt;
                if (mData.getReferAnswers() != null && mData.getReferAnswers().size() > 0) {
                    for (int k = 0; k < mData.getReferAnswers().size(); k++) {
                        // Each reference entry is serialised and read back as a HomeworkAnswer,
                        // which turns whatever object the list holds into the typed bean whose
                        // answer strings are appended.
                        HomeworkAnswer answer = gson.fromJson(gson.toJson(mData.getReferAnswers().get(k)), HomeworkAnswer.class);
                        if (answer != null) {
                            if (answer.getAnswers() != null) {
                                List<String> hAnswers = answer.getAnswers();
                                for (String w : hAnswers) {
                                    if (StringUtil.isNotEmpty(w)) {
                                        referTxt += w + "&nbsp;";
                                    }
                                }
                            }
                        }
                    }
                }
                if (StringUtil.isEmpty(referTxt)) {
                    answerTxt += "暂无参考答案";
                } else {
                    answerTxt += referTxt;
                }
                break;
            // Kind 5 writes a correct label for each standard answer equal to "right" and a wrong
            // label for any other non-empty value, e.g. ["right", "x"] gives the two labels in
            // that order.
            case 5:
                answerTxt += oneTxt;
                if (mData.getStandardAnswers() != null && mData.getStandardAnswers().size() > 0) {
                    for (int k = 0; k < mData.getStandardAnswers().size(); k++) {
                        String ans = (String) mData.getStandardAnswers().get(k);
                        if (StringUtil.isNotEmpty(ans)) {
                            String tag = "错误";
                            if (StringUtil.isEqual(ans, "right")) {
                                tag = "正确";
                            }
                            stardTxt += String.format("%s ", tag);
                        }
                    }
                }
                if (StringUtil.isEmpty(stardTxt)) {
                    answerTxt += "暂无标准答案";
                } else {
                    answerTxt += stardTxt;
                }
                break;
        }

        // answerTxt is HTML, with &nbsp; and <br/>, and it is parsed on a separate thread; the
        // callback hands back a Spannable for the answer view.
        new HtmlThread(mContext, answerTxt, new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                // The row may have been rebound to another bean before parsing finished; the
                // captured parameter is compared with the holder's current bean, and a stale
                // result is dropped.
                if (CheckPaperReadSubHolder.this.mData != mData) {
                    return;
                }
                Spannable sp = (Spannable) data;
                answer.setText(sp);
            }
        }).start();
        // Answer visibility is not reset on bind, so the toggle's selected state is synced to it
        // here; selected means the answer is hidden.
        if (answer.getVisibility() == View.VISIBLE) {
            answer_show.setSelected(false);
        } else {
            answer_show.setSelected(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Setting isFirst lets the setProgress call below restyle the bar through
            // onProgressChanged; the label is also set directly because the bar reports no change
            // when progress already equals the max.
            case R.id.iv_correct:
                isFirst = true;
                tv_subMark.setText(mData.getScore());
                seekbar.setProgress(seekbar.getMax());
                // Stores the full score rather than max times 0.5, so a score such as 2.3 is kept
                // exactly.
                mData.setMyScore(Float.parseFloat(mData.getScore()));
                iv_correct.setSelected(true);
                iv_wrong.setSelected(false);
                break;
            case R.id.iv_wrong:
                isFirst = true;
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
        // Every tap, including the answer toggle, is passed on with the bound bean and the row
        // position.
        mOnItemClickListener.onItemClick(v, mData, position);
    }

    /**
     * Empty; the parse callback in setData uses its own anonymous listener instead.
     */
    @Override
    public void onItemClick(View view, Object data, int position) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        float score = 0;
        // Outside a user drag or a tap-driven change, the marks and colours are left alone and the
        // label gets a zero score.
        if (fromUser || isFirst) {
            // The top step always means the full score, e.g. a score of 2.3 with max 5 shows 2.3
            // rather than 2.5; a step between the ends is worth half a point, e.g. progress 3
            // shows 1.5.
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

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The mark is committed only when a drag ends, using the same mapping as
        // onProgressChanged, e.g. a score of 3 with max 6 and progress 4 stores 2.0; the event is
        // reported with the bar as the view.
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

}
