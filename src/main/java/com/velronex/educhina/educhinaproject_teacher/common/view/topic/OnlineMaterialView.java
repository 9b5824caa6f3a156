/*
 * Shows one material-type question: initData turns the inherited detail into the question stem,
 * reference answers, answer points and analysis (HTML rendered with image loading), the student's
 * text and picture answer, the teacher's written comment, and grids of teacher audio and marked-up
 * picture comments. initView must run first, because it inflates material_lay and binds every
 * widget that initData writes to. Taps from the picture and voice grids come back through
 * onItemClick. For voice items, the tapped icon, its animation and the chosen AudioComment are
 * kept in fields that onPrepared, onCompletion and setUserVisiable read to swap the icon, hide the
 * progress bar and stop playback.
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
import com.velronex.educhina.educhinaproject_teacher.beans.AudioComment;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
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

public class OnlineMaterialView extends BaseView implements OnRecyclerViewItemClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    private TextView tv_content;
    private TextView standard_answer;
    private TextView refer_answer;
    private TextView my_answer;
    private RecyclerView rv_audioComment;
    private TextView tv_comment;
    private RecyclerView rv_pigai;
    private RecyclerView my_answer_recycle;

    /**
     * Raw values copied from detail; only initData reads them.
     */
    private List<String> aPics;
    private List<String> tPic;
    private List<AudioComment> audios;
    private String tTxt;
    private String studentAnswer;

    /**
     * Each parsed HTML result is kept here and also set on its TextView right away.
     */
    private Spannable contentSpannable;
    private Spannable standardSpannable;
    private Spannable referSpannable;
    private Spannable analysisSpannable;
    private TextView tv_answerExplain;

    public OnlineMaterialView(Context context) {
        super(context);
    }


    @Override
    public void initData() {
        if (detail != null) {
            // The image getter is given tv_content, the view that shows this text, so pictures in
            // the stem's HTML are loaded for that view.
            contentSpannable = (Spannable) Html.fromHtml(StringUtil.getTrunk(detail.getTrunk()), new UrlImageGetter(tv_content, context), null);
            tv_content.setText(contentSpannable);
            List<Object> refers = detail.getReferAnswers();
            // TopicUtils gets the target TextView as well as the data, and the Spannable it
            // returns is then set on that same view.
            referSpannable = TopicUtils.setReferAnswers(refers, context, refer_answer);
            refer_answer.setText(referSpannable);
            List<String> standardList = detail.getStandardAnswers();
            // Blank entries are skipped and each kept entry is followed by a non-breaking space.
            // For example, ["A", "", "B"] gives "A&nbsp;B&nbsp;".
            String standardAnswers = "";
            if (standardList != null && standardList.size() > 0) {
                for (int i = 0; i < standardList.size(); i++) {
                    String standard = standardList.get(i);
                    if (StringUtil.isNotEmpty(standard)) {
                        standardAnswers = standardAnswers + standard + "&nbsp;";
                    }
                }
            }

            // A null, empty or all-blank list leaves the string empty, so placeholder text is
            // shown instead.
            if (StringUtil.isEmpty(standardAnswers)) {
                standardAnswers = "暂无答案要点";
            }
            standardSpannable = (Spannable) Html.fromHtml(standardAnswers, new UrlImageGetter(standard_answer, context), null);
            standard_answer.setText(standardSpannable);

            ArrayList<String> analysises = detail.getAnalysis();
            analysisSpannable = TopicUtils.setAnalysis(analysises, context, tv_answerExplain);
            tv_answerExplain.setText(analysisSpannable);


            studentAnswer = detail.getAtxt();
            aPics = detail.getApics();
            tPic = detail.getTpics();
            audios = detail.getTaudio();
            // Only a String value is taken. On a first call with any other value tTxt stays null,
            // and the check below swaps in placeholder text.
            if (detail.gettTxt() != null && detail.gettTxt() instanceof String) {
                tTxt = (String) detail.gettTxt();
            }
            if (StringUtil.isEmpty(tTxt)) {
                tTxt = "暂无点评";
            }
            tv_comment.setText(tTxt);
            // With answer pictures, the grid is shown and the text is set as it is, even if empty.
            // Without pictures, the grid is hidden and an empty text answer shows the "not
            // answered" placeholder.
            if (aPics != null && aPics.size() > 0) {
                // This view is passed as the adapter's item-click listener, so taps on pictures
                // return to onItemClick.
                BaseRecyclerAdapter adapter = new BaseRecyclerAdapter(aPics, R.layout.item_pigai_homework_layout, PiGaiHolder.class, this);
                my_answer_recycle.setAdapter(adapter);
                my_answer_recycle.setVisibility(View.VISIBLE);
                my_answer.setText(studentAnswer);
            } else {
                my_answer_recycle.setVisibility(View.GONE);
                if (StringUtil.isEmpty(studentAnswer)) {
                    my_answer.setText("学生未作答");
                } else {
                    my_answer.setText(studentAnswer);
                }
            }
            // With no audio comments, both the heading and the list are hidden; otherwise their
            // visibility is left as inflated.
            if (audios != null && audios.size() > 0) {
                BaseRecyclerAdapter adapter = new BaseRecyclerAdapter(audios, R.layout.voice_item, AudioCommentHolder.class, this);
                rv_audioComment.setAdapter(adapter);
            } else {
                findViewById(R.id.tv_audio_comment).setVisibility(View.GONE);
                rv_audioComment.setVisibility(View.GONE);
            }
            if (tPic != null && tPic.size() > 0) {
                BaseRecyclerAdapter adapter = new BaseRecyclerAdapter(tPic, R.layout.item_pigai_homework_layout, PiGaiHolder.class, this);
                rv_pigai.setAdapter(adapter);
            } else {
                findViewById(R.id.tv_pigai).setVisibility(View.GONE);
                rv_pigai.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void initView() {
        // The layout is inflated into this view itself, so the findViewById calls below search it.
        LayoutInflater.from(context).inflate(R.layout.material_lay, this);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        standard_answer = (TextView) findViewById(R.id.standard_answer);
        refer_answer = (TextView) findViewById(R.id.refer_answer);
        tv_answerExplain = (TextView) findViewById(R.id.tv_answerExplain);
        my_answer = (TextView) findViewById(R.id.my_answer);
        my_answer_recycle = (RecyclerView) findViewById(R.id.my_answer_recycle);
        // Each of the three grids lays out four items per row.
        my_answer_recycle.setLayoutManager(new GridLayoutManager(context, 4));
        rv_audioComment = (RecyclerView) findViewById(R.id.rv_audioComment);
        rv_audioComment.setLayoutManager(new GridLayoutManager(context, 4));
        rv_pigai = (RecyclerView) findViewById(R.id.rv_pigai);
        rv_pigai.setLayoutManager(new GridLayoutManager(context, 4));
    }

    /**
     * Playback state shared by onItemClick and the player callbacks: the tapped voice icon, its
     * running animation, and the AudioComment being played. info is set by a tap and cleared by a
     * second tap on the same item or when the page is hidden.
     */
    private View view;
    private AnimationDrawable drawable;
    private AudioComment info;

    @Override
    public void onItemClick(View view, Object obj, int position) {
        switch (view.getId()) {
            case R.id.iv_image:
                // For image taps, obj is the whole picture list, not one URL. The viewer gets
                // every picture and opens at the tapped position.
                ArrayList<String> pics = (ArrayList<String>) obj;
                Intent picIntent = new Intent(context, PicActivity.class);
                picIntent.putStringArrayListExtra("pics", pics);
                picIntent.putExtra("position", position);
                context.startActivity(picIntent);
                break;
            case R.id.iv_voice:
                AudioComment data = (AudioComment) obj;
                // Any current playback is paused, and the previous item's icon, animation and
                // progress bar are reset before this tap is handled.
                MediaManager.pause();
                if (drawable != null)
                    drawable.stop();
                if (this.view != null) {
                    this.view.setVisibility(View.VISIBLE);
                    this.view.setBackgroundResource(R.mipmap.pyuyinb);
                }
                if (info != null) {
                    ProgressBar progressBar = (ProgressBar) findViewWithTag(info.getUrl() + "pb");
                    if (progressBar != null)
                        progressBar.setVisibility(View.GONE);
                }
                // Tapping the item that is already playing acts as stop. Example: tap A and A
                // plays; tap A again and it pauses with info cleared; tap B instead and A is reset
                // and B plays.
                if (info != null && StringUtil.isEqual(info.getUrl(), data.getUrl())) {
                    info = null;
                    return;
                }
                //记录当前播放音频的url
                info = data;
                this.view = view;
                // The icon is hidden and the progress bar tagged with the URL plus "pb" is shown
                // while the audio prepares; onPrepared reverses both.
                this.view.setVisibility(View.GONE);
                ProgressBar progressBar = (ProgressBar) rv_audioComment.findViewWithTag(info.getUrl() + "pb");
                if (progressBar != null)
                    progressBar.setVisibility(View.VISIBLE);
                // This view, which implements both MediaPlayer listeners, is passed as the
                // callbacks.
                MediaManager.playSound(info.getUrl(), this, this);
                break;

        }
    }

    @Override
    public void setUserVisiable(boolean isVisibleToUser) {
        // Clearing info means a later tap on the same item starts it again instead of being taken
        // as a stop.
        if (!isVisibleToUser) {
            if (drawable != null)
                drawable.stop();
            if (view != null)
                view.setBackgroundResource(R.mipmap.pyuyinb);
            MediaManager.pause();
            info = null;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Puts back the idle voice icon once playback ends.
        view.setBackgroundResource(R.mipmap.pyuyinb);
        drawable.stop();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (info != null) {
            ProgressBar progressBar = (ProgressBar) rv_audioComment.findViewWithTag(info.getUrl() + "pb");
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);
        }
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            // The play background is cast to AnimationDrawable and started. It is kept in drawable
            // so a later tap, completion or hiding can stop it.
            view.setBackgroundResource(R.drawable.play);
            drawable = (AnimationDrawable) view.getBackground();
            drawable.start();
        }
    }
}
