/*
 * Shows one fill-in-the-blank question together with a student's answer to it. initView inflates
 * the layout and gives three grids four columns each. initData then reads the base view's detail
 * and fills in the stem, reference answers, standard answers, analysis, teacher comment, student
 * answers, answer images, marking images and voice comments. Clicks from the grid holders reach
 * onItemClick, which opens a picture viewer or toggles voice playback through MediaManager. The
 * fields view, drawable and info are shared by onItemClick, onPrepared, onCompletion and
 * setUserVisiable, which together keep one voice item's icon, spinner and animation in step with
 * the player.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view.topic;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Answers;
import com.velronex.educhina.educhinaproject_teacher.beans.AudioComment;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.util.GsonUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TopicUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.UrlImageGetter;
import com.velronex.educhina.educhinaproject_teacher.common.view.BaseView;
import com.velronex.educhina.educhinaproject_teacher.common.view.voice.MediaManager;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork.PicActivity;
import com.velronex.educhina.educhinaproject_teacher.module.holder.AudioCommentHolder;
import com.velronex.educhina.educhinaproject_teacher.module.holder.PiGaiHolder;

import java.util.ArrayList;
import java.util.List;


public class OnlineFillView extends BaseView implements OnRecyclerViewItemClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    private TextView tv_content;
    private TextView tv_correctAnswer;
    private TextView tv_comment;
    private TextView tv_studentAnswer;
    private RecyclerView rv_audioComment;
    private TextView tv_audio_comment;
    private RecyclerView rl_fill_pigai;
    private TextView ll_answerExplain;
    private TextView tv_standardAnswer;
    private RecyclerView my_fill_answer_recycle;


    /**
     * Student answer images; when this list is non-empty they replace the text answer on screen.
     */
    private List<String> aPics;
    private String studentAnswer;
    /**
     * Teacher marking images, shown in rl_fill_pigai, or that grid is hidden when the list is
     * empty.
     */
    private List<String> tPic;
    /**
     * Teacher text comment; it is set only from a String value in the detail and otherwise keeps
     * whatever it held before.
     */
    private String tTxt;
    private Spannable spannable;
    private Spannable answerSpannable;
    private Spannable referSpannable;
    private Spannable analysisSpannable;
    private Spannable studentSpannable;

    public OnlineFillView(Context context) {
        super(context);
    }

    @Override
    public void initData() {
        // With a null detail nothing is filled, so every view keeps its layout default; initView
        // must already have run, because every view used below is found there.
        if (detail != null) {
            GsonUtils.newInstance();
            // Giving Html.fromHtml a UrlImageGetter bound to tv_content lets img tags in the stem
            // load into that view; the cast needs the returned Spanned to also be Spannable.
            spannable = (Spannable) Html.fromHtml(StringUtil.getTrunk(detail.getTrunk()), new UrlImageGetter(tv_content, context), null);
            tv_content.setText(spannable);
            //填空题正确答案
            List<Object> referAnswers = detail.getReferAnswers();
            referSpannable = TopicUtils.setReferAnswers(referAnswers, context, tv_correctAnswer);
            tv_correctAnswer.setText(referSpannable);
            //学生
            aPics = detail.getApics();
            tPic = detail.getTpics();

            //查找填空题标准答案
            String answers = "";
            List<Answers> homeworkAnswers = detail.getAnswers();
            if (homeworkAnswers != null) {
                for (int i = 0; i < homeworkAnswers.size(); i++) {
                    Answers answer = homeworkAnswers.get(i);
                    // Entries with a null or empty answer are skipped, and each kept one adds
                    // "seq. answer ". For example, answers with seq 1 and 3 give "1. A 3. B ".
                    if (answer != null && answer.getAnswer() != null && StringUtil.isNotEmpty(answer.getAnswer())) {
                        answers = answers + answer.getSeq() + ". " + answer.getAnswer() + " ";
                    }
                }
            }
            if (StringUtil.isEmpty(answers)) {
                answers = "暂无标准答案";
            }
            answerSpannable = (Spannable) Html.fromHtml(answers, new UrlImageGetter(tv_standardAnswer, context), null);
            tv_standardAnswer.setText(answerSpannable);//填空   标准答案

            //解析
            ArrayList<String> analysis = detail.getAnalysis();

            analysisSpannable = TopicUtils.setAnalysis(analysis, context, ll_answerExplain);
            ll_answerExplain.setText(analysisSpannable);

            studentAnswer = detail.getAtxt();
            // Only a String value is taken; any other type leaves tTxt unchanged, and it then
            // falls back to the no-comment text below if empty.
            if (detail.gettTxt() != null && detail.gettTxt() instanceof String) {
                tTxt = (String) detail.gettTxt();
            }


            if (StringUtil.isEmpty(tTxt)) {
                tTxt = "暂无点评";
            }
            tv_comment.setText(tTxt);

            String studentAnswers = "";
            List<Answers> myAnswers = detail.getMyanswers();
            if (myAnswers != null) {
                for (int i = 0; i < myAnswers.size(); i++) {
                    Answers myAnswer = myAnswers.get(i);
                    if (myAnswer != null && myAnswer.getAnswer() != null && StringUtil.isNotEmpty(myAnswer.getAnswer())) {
                        // Student answers are numbered by position, and empty or null entries show
                        // as "未做". For example, ["x", null, "y"] gives "1.x&nbsp;2.未做 3.y&nbsp;",
                        // which Html.fromHtml turns into visible separators.
                        studentAnswers = studentAnswers + String.valueOf(i + 1) + "." + myAnswer.getAnswer() + "&nbsp;";
                    } else {
                        studentAnswers = studentAnswers + String.valueOf(i + 1) + ".未做 ";
                    }
                }
            }
            // This is empty only when myanswers is null or empty, because every entry, answered or
            // not, adds text.
            if (StringUtil.isEmpty(studentAnswers)) {
                studentAnswers = "暂无学生答案";
            }
            studentSpannable = (Spannable) Html.fromHtml(studentAnswers, new UrlImageGetter(tv_studentAnswer, context), null);
            tv_studentAnswer.setText(studentSpannable);//填空   学生答案


            //检测是否含有音频评论
            if (detail.getTaudio() != null && detail.getTaudio().size() > 0) {
                // Passing this as the listener sends voice item clicks to onItemClick.
                BaseRecyclerAdapter adapter = new BaseRecyclerAdapter(detail.getTaudio(), R.layout.voice_item, AudioCommentHolder.class, this);
                rv_audioComment.setAdapter(adapter);
                rv_audioComment.setVisibility(View.VISIBLE);
                tv_audio_comment.setVisibility(View.VISIBLE);
            }
            // When image answers exist, the image grid is shown and tv_studentAnswer is hidden, so
            // the setText below only fills a view the user cannot see.
            if (aPics != null && aPics.size() > 0) {
                //提交答案为图片
                BaseRecyclerAdapter hmAdapter = new BaseRecyclerAdapter(aPics, R.layout.item_pigai_homework_layout, PiGaiHolder.class, this);
                my_fill_answer_recycle.setAdapter(hmAdapter);
                my_fill_answer_recycle.setVisibility(View.VISIBLE);
                tv_studentAnswer.setText(studentSpannable);//填空   学生答案
                tv_studentAnswer.setVisibility(View.GONE);

            } else {
                my_fill_answer_recycle.setVisibility(View.GONE);
                // This tests the raw text atxt rather than the built list, so a student with
                // myanswers entries but an empty atxt sees "学生未作答".
                if (StringUtil.isEmpty(studentAnswer)) {
                    tv_studentAnswer.setText("学生未作答");
                } else {
                    tv_studentAnswer.setText(studentSpannable);//填空   学生答案
                }

            }

            if (tPic != null && tPic.size() > 0) {
                BaseRecyclerAdapter pgAdapter = new BaseRecyclerAdapter(tPic, R.layout.item_pigai_homework_layout, PiGaiHolder.class, this);
                rl_fill_pigai.setAdapter(pgAdapter);
            } else {
                findViewById(R.id.rl_fill_pigai).setVisibility(View.GONE);
                rl_fill_pigai.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void initView() {
        // The layout is attached to this view, so the findViewById calls that follow must come
        // after it.
        LayoutInflater.from(context).inflate(R.layout.fill_layout, this);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_comment = (TextView) findViewById(R.id.tv_comment);

        tv_studentAnswer = (TextView) findViewById(R.id.tv_studentAnswer);
        tv_correctAnswer = (TextView) findViewById(R.id.tv_correctAnswer);
        tv_standardAnswer = (TextView) findViewById(R.id.tv_standardAnswer);
        ll_answerExplain = (TextView) findViewById(R.id.ll_answerExplain);
        rv_audioComment = (RecyclerView) findViewById(R.id.rv_audioComment);
        // Voice comments are laid out four per row; the two image grids below use the same column
        // count.
        rv_audioComment.setLayoutManager(new GridLayoutManager(rv_audioComment.getContext(),4));
        tv_audio_comment = (TextView) findViewById(R.id.tv_audio_comment);

        my_fill_answer_recycle = (RecyclerView) findViewById(R.id.my_fill_answer_recycle);
        GridLayoutManager stuManager = new GridLayoutManager(context,4);
        my_fill_answer_recycle.setLayoutManager(stuManager);

        rl_fill_pigai = (RecyclerView) findViewById(R.id.rl_fill_pigai);
        GridLayoutManager manager = new GridLayoutManager(context,4);
        rl_fill_pigai.setLayoutManager(manager);
    }
    /**
     * Playback state: view is the icon of the item last started, drawable its frame animation, and
     * info its comment, which is null when nothing is selected.
     */
    private AnimationDrawable drawable;
    private View view;
    private AudioComment info;

    @Override
    public void onItemClick(View view, Object object, int position) {
        switch (view.getId()) {
            case R.id.iv_image:
                // The object is cast to the full list of image URLs, and position is passed along
                // with it as the tapped index.
                ArrayList<String> pics = (ArrayList<String>) object;
                Intent picIntent = new Intent(context, PicActivity.class);
                picIntent.putStringArrayListExtra("pics", pics);
                picIntent.putExtra("position", position);
                context.startActivity(picIntent);
                break;
            case R.id.iv_voice:
                AudioComment data = (AudioComment) object;
                // Any current playback is paused and its icon, animation and spinner are reset
                // first, so the previous item never stays in its playing look.
                MediaManager.pause();//停止播放
                if (drawable != null) {
                    drawable.stop();
                }
                if (this.view != null) {
                    this.view.setBackgroundResource(R.mipmap.pyuyinb);
                    this.view.setVisibility(View.VISIBLE);
                }
                if (info != null) {
                    // Spinners are found by the tag URL + "pb"; for example, the URL "a.mp3" gives
                    // the tag "a.mp3pb". Here the whole view is searched, but below only
                    // rv_audioComment is searched.
                    ProgressBar viewWithTag = (ProgressBar) findViewWithTag(info.getUrl() + "pb");
                    if (viewWithTag != null) {
                        viewWithTag.setVisibility(View.GONE);
                    }
                }
                //取消
                if (info != null && StringUtil.isEqual(info.getUrl(), data.getUrl())) {
                    info = null;
                } else {
                    info = data;
                    this.view = view;
                    // The icon is hidden while the spinner shows loading; onPrepared makes it
                    // visible again.
                    this.view.setVisibility(View.GONE);
                    ProgressBar pb = (ProgressBar) rv_audioComment.findViewWithTag(info.getUrl() + "pb");
                    if (pb != null) {
                        pb.setVisibility(View.VISIBLE);
                    }
                    // This view is both the prepared and the completion listener, so onPrepared
                    // and onCompletion act on the info and view stored just above.
                    MediaManager.playSound(info.getUrl(), this, this);
                }
                break;
        }
    }

    @Override
    public void setUserVisiable(boolean isVisibleToUser) {
        // When the view is hidden, audio is paused and the icon is reset to idle; info is cleared
        // so the next tap starts playback instead of cancelling it.
        if (!isVisibleToUser) {
            if (drawable != null) {
                drawable.stop();
            }
            if (view != null) {
                view.setBackgroundResource(R.mipmap.pyuyinb);
            }
            MediaManager.pause();
            info = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Once the audio is ready, the spinner is hidden and the icon switches to the play
        // background; the cast needs R.drawable.play to be an AnimationDrawable.
        if (info != null) {
            ProgressBar pb = (ProgressBar) rv_audioComment.findViewWithTag(info.getUrl() + "pb");
            if (pb != null) {
                pb.setVisibility(View.GONE);
            }
        }
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.setBackgroundResource(R.drawable.play);
            drawable = (AnimationDrawable) view.getBackground();
            drawable.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // info is not cleared here, so after a clip ends, tapping the same item once counts as a
        // cancel and a second tap replays it.
        view.setBackgroundResource(R.mipmap.pyuyinb);
        drawable.stop();
    }
}
