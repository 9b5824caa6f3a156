/*
 * Shows a composition question from online homework to the teacher: the stem, the reference
 * answer, the analysis, the student's answer and the teacher's review. initData fills the views
 * bound in initView and picks which entry to the student's work to show from the detail's article
 * record. A click on an image opens a gallery, and a click on a voice item toggles playback
 * through MediaManager, whose prepare and completion callbacks drive the play animation. The
 * article-result entry reads a local cache keyed by teacher, student, homework, question and
 * class, or else requests the article and caches it before opening it.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view.topic;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.ArtAnalysis;
import com.velronex.educhina.educhinaproject_teacher.beans.AudioComment;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.ArticleResultDao;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.QryArticleImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.GsonUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TopicUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.UrlImageGetter;
import com.velronex.educhina.educhinaproject_teacher.common.view.BaseView;
import com.velronex.educhina.educhinaproject_teacher.common.view.voice.MediaManager;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork.PicActivity;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.pigai.GetArticleActivity;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.pigai.PigaiTextActivity;
import com.velronex.educhina.educhinaproject_teacher.module.holder.AudioCommentHolder;
import com.velronex.educhina.educhinaproject_teacher.module.holder.PiGaiHolder;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 在线作业中的作文类题型
 */
public class OnlineCompositionView extends BaseView implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, OnRecyclerViewItemClickListener, View.OnClickListener, OnRequestListener {
    /**
     * This field holds the voice icon of the clip now playing; it is hidden while loading, shown
     * animated once prepared, and reset when another clip is clicked or the view becomes
     * invisible.
     */
    private View view;
    private AnimationDrawable drawable;
    private TextView tv_content;
    private TextView tv_comment;
    private TextView tv_correctAnswer;
    private TextView ll_answerExplain;
    private RecyclerView rv_pigai;
    private RecyclerView my_answer_recycle;
    private RecyclerView rv_audioComment;
    private Spannable contentSpannable;
    private Spannable referSpannable;
    private TextView tv_pigai;
    private Spannable analysisSpannable;
    private TextView none_student_answer;
    private ArrayList<AudioComment> audios;
    private ArrayList<String> apics;
    private ArrayList<String> tpics;
    private String tTxt;//点评内容
    private TextView student_title;
    /**
     * Holds the clip now selected; null means nothing is playing, which lets a second click on the
     * same clip stop it.
     */
    private AudioComment info;
    private TextView skip_student_content, art_result;
    private ArtAnalysis artAnalysis;
    /**
     * Parsed article results are stored here as JSON under key.
     */
    private ArticleResultDao resultDao = new ArticleResultDao();//数据库缓存类
    private String key;
    private String classId;//班级ID
    private String userId;//学生UID
    private String workId;//作业ID
    private String idUserNo;//老师uid
    private String ticket;
    private QryArticleImp business;
    private Gson gson;
    private TextView tv_audio_comment;

    /**
     * The teacher id and login ticket come from shared preferences and default to empty strings.
     */
    public OnlineCompositionView(Context context, String classId, String userId, String workId) {
        super(context);
        this.classId = classId;
        this.userId = userId;
        this.workId = workId;
        this.idUserNo = SPTool.getString("idUserNo", "");//老师Id
        ticket = SPTool.getString("ticket", "");
        gson = GsonUtils.newInstance();
    }


    @Override
    public void initData() {
        if (detail != null) {

            // The cache key joins five ids with dashes, e.g. teacher t1, student u2, homework w3,
            // question 4, class c5 give "t1-u2-w3-4-c5".
            key = String.format("%s-%s-%s-%s-%s", idUserNo, userId, workId, detail.getSubId(), classId);
            //               题目内容
            if (StringUtil.isNotEmpty(detail.getTrunk())) {
                contentSpannable = (Spannable) Html.fromHtml(StringUtil.getTrunk(detail.getTrunk()), new UrlImageGetter(tv_content, context), null);
            } else {
                // An empty stem gets an empty builder, so tv_content is cleared rather than left
                // with old text.
                contentSpannable = new SpannableStringBuilder();
            }
            tv_content.setText(contentSpannable);
            //正确答案
            referSpannable = TopicUtils.setReferAnswers(detail.getReferAnswers(), context, tv_correctAnswer);
            tv_correctAnswer.setText(referSpannable);
            //解析
            analysisSpannable = TopicUtils.setAnalysis(detail.getAnalysis(), context, ll_answerExplain);
            ll_answerExplain.setText(analysisSpannable);
            artAnalysis = detail.getArtAnalysis();//学生作答
            // A missing analysis is replaced by an empty one so the checks below and the click
            // handler can read it without null checks.
            if (artAnalysis == null) {
                artAnalysis = new ArtAnalysis();
            }
            apics = detail.getApics();//学生作答图片集合
            tpics = detail.getTpics();//老师点评图片集合
            audios = detail.getTaudio();//语音集合
            Object twText = detail.gettTxt();
            //点评字符串
            if (twText != null && twText instanceof String) {
                tTxt = (String) twText;
            }
            if (StringUtil.isEmpty(tTxt)) {
                tTxt = "暂无点评";
            }
            tv_comment.setText(tTxt);


            //隐藏控件
            if (artAnalysis.getRecordId() > 0) {
                art_result.setVisibility(View.VISIBLE);
                if (apics == null || apics.size() == 0) {
                    student_title.setVisibility(View.GONE);
                }

            } else if (StringUtil.isNotEmpty(artAnalysis.getContent())) {
                skip_student_content.setVisibility(View.VISIBLE);
                if (tpics == null || tpics.size() == 0) {
                    tv_pigai.setVisibility(View.GONE);
                }
            } else {
                if (apics == null || apics.size() == 0) {
                    none_student_answer.setVisibility(View.VISIBLE);
                    none_student_answer.setText("暂无学生答案");
                }
            }


            //老师批改图片
            if (tpics != null && tpics.size() > 0) {
                // This view is the adapter's click listener, so taps on the images arrive in
                // onItemClick.
                BaseRecyclerAdapter baseRecyclerAdapter = new BaseRecyclerAdapter<String>(tpics, R.layout.item_pigai_homework_layout, PiGaiHolder.class, this);
                rv_pigai.setAdapter(baseRecyclerAdapter);
                rv_pigai.setVisibility(View.VISIBLE);
            }

            //学生作答图片
            if (apics != null && apics.size() > 0) {
                BaseRecyclerAdapter baseRecyclerAdapter = new BaseRecyclerAdapter<String>(apics, R.layout.item_pigai_homework_layout, PiGaiHolder.class, this);
                my_answer_recycle.setAdapter(baseRecyclerAdapter);
                my_answer_recycle.setVisibility(View.VISIBLE);
            }

            if (audios != null && audios.size() > 0) {
                BaseRecyclerAdapter baseRecyclerAdapter = new BaseRecyclerAdapter<AudioComment>(audios, R.layout.voice_item, AudioCommentHolder.class, this);
                rv_audioComment.setAdapter(baseRecyclerAdapter);
            } else {
                // Without clips, both the list and its heading are hidden.
                rv_audioComment.setVisibility(View.GONE);
                tv_audio_comment.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public void initView() {
        LayoutInflater.from(context).inflate(R.layout.composition_layout, this);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        tv_correctAnswer = (TextView) findViewById(R.id.tv_correctAnswer);
        ll_answerExplain = (TextView) findViewById(R.id.ll_answerExplain);
        tv_pigai = (TextView) findViewById(R.id.tv_pigai);
        none_student_answer = (TextView) findViewById(R.id.none_student_answer);
        skip_student_content = (TextView) findViewById(R.id.skip_student_content);
        skip_student_content.setOnClickListener(this);
        art_result = (TextView) findViewById(R.id.art_result);
        art_result.setOnClickListener(this);
        my_answer_recycle = (RecyclerView) findViewById(R.id.my_answer_recycle);
        // All three lists use four-column grids.
        my_answer_recycle.setLayoutManager(new GridLayoutManager(my_answer_recycle.getContext(), 4));
        rv_pigai = (RecyclerView) findViewById(R.id.rv_pigai);
        rv_pigai.setLayoutManager(new GridLayoutManager(rv_pigai.getContext(), 4));
        rv_audioComment = (RecyclerView) findViewById(R.id.rv_audioComment);
        rv_audioComment.setLayoutManager(new GridLayoutManager(rv_audioComment.getContext(), 4));
        tv_audio_comment = (TextView) findViewById(R.id.tv_audio_comment);
        student_title = (TextView) findViewById(R.id.student_title);

    }

    @Override
    public void onItemClick(View view, Object data, int position) {
        switch (view.getId()) {
            case R.id.iv_image:
                // For images, data is the whole picture list and position is the tapped index, so
                // the gallery can open at that picture.
                ArrayList<String> imgs = (ArrayList<String>) data;
                Intent intent = new Intent(context, PicActivity.class);
                intent.putStringArrayListExtra("pics", imgs);
                intent.putExtra("position", position);
                context.startActivity(intent);
                break;
            case R.id.iv_voice:
                AudioComment audioComment = (AudioComment) data;
                // Before handling the new tap, the current playback is paused, the previous icon
                // is reset to its idle image and made visible again, and the previous clip's
                // progress bar is hidden.
                MediaManager.pause();
                if (drawable != null) {
                    drawable.stop();
                }
                if (this.view != null) {
                    this.view.setBackgroundResource(R.mipmap.pyuyinb);
                    this.view.setVisibility(View.VISIBLE);
                }
                if (info != null) {
                    // Progress bars are found by the tag clip URL plus "pb".
                    ProgressBar pb = (ProgressBar) findViewWithTag(info.getUrl() + "pb");
                    if (pb != null) {
                        pb.setVisibility(GONE);
                    }
                }
                // A different clip, or none playing, starts the tapped clip and hides its icon
                // while its progress bar shows. Tapping the clip already playing only clears info,
                // so playback stays paused.
                if (info == null || !StringUtil.isEqual(info.getUrl(), audioComment.getUrl())) {
                    info = audioComment;
                    this.view = view;
                    this.view.setVisibility(View.GONE);
                    //后台播放音频的进度条
                    ProgressBar pb = (ProgressBar) rv_audioComment.findViewWithTag(info.getUrl() + "pb");
                    if (pb != null) {
                        pb.setVisibility(VISIBLE);
                    }
                    // This view receives the prepared and completion callbacks.
                    MediaManager.playSound(info.getUrl(), this, this);//播放音频
                } else {
                    info = null;
                }
                break;
            default:
        }
    }


    @Override
    public void setUserVisiable(boolean isVisableToUser) {
        // When the view becomes invisible, playback is paused, the animation is stopped and info
        // is cleared, so the next tap on any clip starts it afresh.
        if (!isVisableToUser) {
            if (drawable != null) {
                drawable.stop();
            }
            if (this.view != null) {
                view.setBackgroundResource(R.mipmap.pyuyinb);
            }
            MediaManager.pause();
            info = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Loading is done, so the spinner gives way to the icon, which then runs the play
        // animation taken from its new background.
        if (info != null) {
            ProgressBar pb = (ProgressBar) rv_audioComment.findViewWithTag(info.getUrl() + "pb");
            if (pb != null) {
                pb.setVisibility(GONE);
            }
        }
        if (this.view != null) {
            view.setVisibility(View.VISIBLE);
            view.setBackgroundResource(R.drawable.play);
            drawable = (AnimationDrawable) view.getBackground();
            drawable.start();
        }

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // This resets the icon and stops the animation started in onPrepared.
        view.setBackgroundResource(R.mipmap.pyuyinb);
        drawable.stop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.art_result:
                if (artAnalysis != null) {
                    // A cached result for this key opens at once; otherwise the article is fetched
                    // first.
                    if (resultDao.hasResults(key)) {
                        skipArticle();
                    } else {
                        requeztArticle();
                    }
                }
                break;
            case R.id.skip_student_content:
                if (artAnalysis != null) {
                    // The student's plain-text answer and title are passed to the text reader.
                    Intent intent1 = new Intent(context, PigaiTextActivity.class);
                    intent1.putExtra("content", artAnalysis.getContent());
                    intent1.putExtra("title", artAnalysis.getTitle());
                    context.startActivity(intent1);
                }
                break;
            default:
        }

    }

    private void requeztArticle() {
        // handleMessage is called directly, so the handler runs on this thread at once instead of
        // from a message queue.
        if (handler != null) {
            Message message = new Message();
            message.what = 2;
            handler.handleMessage(message);
        }
        Map params = new HashMap<>();
        params.put("sLoginTicket", ticket);
        // The request needs the login ticket and the record id of the analysed article.
        params.put("recordId", artAnalysis.getRecordId());
        business = (QryArticleImp) BusinessFactory.getInstance().getBusinessInstance(QryArticleImp.class);
        business.setParameters(params);
        // The result comes back in loginSuccess or loginFailed.
        business.setRequestListener(this);
        business.doBusiness();
    }

    private void skipArticle() {
        // The result is looked up by key, with type 1.
        Intent i = new Intent(context, GetArticleActivity.class);
        i.putExtra("key", key);
        i.putExtra("type", 1);
        context.startActivity(i);

    }

    @Override
    public void loginSuccess(Object result) {
        // Both outcomes send what 3 to the handler, so it always gets a 3 after the 2 sent when
        // the request started.
        if (handler != null) {
            Message message = new Message();
            message.what = 3;
            handler.handleMessage(message);
        }
        if (result != null) {
            // The result must be saved before the activity opens, since the activity is given only
            // the key.
            resultDao.saveResult(gson.toJson(result), key);
            skipArticle();
        }
    }

    @Override
    public void loginFailed(Object result) {
        if (handler != null) {
            Message message = new Message();
            message.what = 3;
            handler.handleMessage(message);
        }
    }
}
