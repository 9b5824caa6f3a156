/*
 * Lets a teacher grade one student's offline homework. It shows the student's answer photos in a
 * pager, builds a strip of question tabs, and records a percent, voice clips and an optional text
 * mark for each question. Setup runs through a permission chain: the storage step sets isLoad and
 * calls requestData, which loads or fetches the homework and then builds the pager and the tabs.
 * subKey names the selected question and is the shared key into subBeans, voiceMap and the
 * text-mark store. Submitting uploads the pictures one after another, then the voice clips, then
 * sends the score tree built by setFreeFileParts.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.CommentItem;
import com.velronex.educhina.educhinaproject_teacher.beans.FreeFileBean;
import com.velronex.educhina.educhinaproject_teacher.beans.FreeFilePartsBean;
import com.velronex.educhina.educhinaproject_teacher.beans.HomeworkOver;
import com.velronex.educhina.educhinaproject_teacher.beans.SubjectBean;
import com.velronex.educhina.educhinaproject_teacher.beans.Users;
import com.velronex.educhina.educhinaproject_teacher.beans.VoiceInfo;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.OfflinePagerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseActivity;
import com.velronex.educhina.educhinaproject_teacher.common.business.MyLoadAsyncTask;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.CheckPaperCorrectImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.CommentImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.QryOfflineHomeworkImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.SubmitSubAndTotalScoreImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.UpdatasImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.BitmapUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.FileUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.UpFileUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.Utils;
import com.velronex.educhina.educhinaproject_teacher.common.util.WindowUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.CenterShowHorizontalScrollView;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentLinearLayout;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;
import com.velronex.educhina.educhinaproject_teacher.common.view.voice.MediaManager;
import com.velronex.educhina.educhinaproject_teacher.common.view.voice.VoiceView;
import com.velronex.educhina.educhinaproject_teacher.constants.Constant;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.DownloadFresh;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.db.RealmUtils;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.velronex.educhina.educhinaproject_teacher.module.holder.VoiceItemHolder;
import com.velronex.educhina.educhinaproject_teacher.module.login.OfflineHomeworkAnalyzeActivity;
import com.velronex.educhina.educhinaproject_teacher.module.service.HttpStaticApi;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 功能：离线作业批改
 */
public class CheckPaperCorrectFragment extends BaseActivity implements View.OnClickListener, OnCodeBack, OnRecyclerViewItemClickListener, ViewPager.OnPageChangeListener
        , OnRequestListener, SeekBar.OnSeekBarChangeListener, MediaPlayer.OnPreparedListener, DownloadFresh {
    /**
     * Permission request codes. onItemClick also receives them as its position argument when a
     * permission helper reports back with a null view.
     */
    private static final int PERMISSION_READ_AUDIO = 333;
    private static final int PERMISSION_READ_EXTERNAL = 666;

    private View rootView;
    private ViewPager viewPager;
    private ImageView iv_back, iv_correct, iv_rotate, iv_analyze;
    private TextView txt, tv_index, score_title, iv_submit_mark, voice_count, has_txt;
    private CenterShowHorizontalScrollView topic_recycle;
    private PercentRelativeLayout helf_layout, voice;
    private PercentLinearLayout voice_scroll;
    private OfflinePagerAdapter viewPagerAdapter;
    private RecyclerView voice_recycle;

    private String workId, classId, subKey, studentId;
    /**
     * Page counter format "current/total"; for example the second of five photos shows "2/5".
     */
    private String index = "%s/%s";
    /**
     * Local file name for a downloaded answer photo, built from teacher id, work id, class id,
     * student id and the photo's index in acts.
     */
    private String pathUrl = "%s-%s-%s-%s-%s-offline.png";
    /**
     * Number of gradable leaves, with each sub-question counted on its own; the submit button
     * needs at least this many scored keys in subBeans.
     */
    private int topicCount;
    private int count = 0;
    /**
     * Index of the photo page the pager is showing.
     */
    private int viewPosition;
    /**
     * Percent of the selected question, 0 to 100; -1 means the question has no score yet.
     */
    private float point = -1;
    /**
     * Set when any question or sub-question has type "6"; requestData then loads the comment list.
     */
    private boolean isComment = false;
    /**
     * Server paths of uploaded photos, collected during the upload chain and sent as "urls".
     */
    private List<String> picPath;
    /**
     * Local paths of every voice clip across all questions, both loaded from Realm and newly
     * recorded; upDataVoice uploads them in this order.
     */
    private ArrayList<String> paths;

    /**
     * Digits typed on the keypad, at most two characters, turned into a percent by number_finish.
     */
    private String score = "";
    private FreeFileBean bean;
    /**
     * Question key to percent. Keys have the form "count.subId.type", built by
     * setRecyclerViewAdapter.
     */
    private Map<String, Float> subBeans;
    /**
     * Homework with its parts, questions and students; taken from RetrievalCondition or fetched in
     * requestData.
     */
    private HomeworkOver correctBean;
    /**
     * URLs of the student's answer photos; index i matches pathUrls entry i.
     */
    private ArrayList<String> acts;
    /**
     * Local file names of the photos, filled by downloadPic only when storage access was granted.
     */
    private ArrayList<String> pathUrls;
    private List<SubjectBean> homeworkAnswerDetailList;

    /**
     * Question key to its voice clips, at most four loaded per key from Realm.
     */
    private Map<String, List<VoiceInfo>> voiceMap;
    /**
     * Clip list of the selected question, handed to voiceAdapter.
     */
    public List<VoiceInfo> voiceInfo;
    private VoiceView pigai_voice;
    private BaseRecyclerAdapter voiceAdapter;
    /**
     * Clip that is playing now, or null when nothing plays.
     */
    private VoiceInfo data;

    //上传作业
    private int rigthCnt;
    /**
     * Zero-based index of the selected question and of its sub-question; subjectIndex is -1 when
     * the question has no sub-questions.
     */
    private int topicIndex, subjectIndex;
    /**
     * Sum of unrounded earned points, added to through getMyscore.
     */
    private float totalScore;
    private List<Map> freeFileParts;
    private Users user;
    /**
     * Question key to uploaded clips as "serverUrl|seconds" strings, filled by upDataVoice and
     * read by setFreeFileParts.
     */
    private Map<String, List<String>> upAudio;

    //加载框
    private ProgressBar updata_progress;
    private TextView txt_progress;
    private TextView fail_txt;
    private TextView restart_up, cancle_up;
    private View remote_view;
    private WindowUtils utils;
    private Animation operatingAnim;
    private PopupWindow updataWindow;
    private PopupWindow subWindow;
    private PopupWindow submitWindow;
    private ArrayList<String> subIds;
    private PercentLinearLayout show_ll;
    private CommentImp commentImp;
    private ArrayList<CommentItem> commentItem;

    private QryOfflineHomeworkImp qryOfflineHomeworkImp;
    private UpdatasImp updatasImp;
    private CheckPaperCorrectImp offlineCorrectImp;
    private SubmitSubAndTotalScoreImp totalScoreImp;

    /**
     * Animation of the clip icon that is playing, and the view that carries it.
     */
    private AnimationDrawable drawable;
    private View viewanim;

    /**
     * True once storage access is granted; it gates photo download and pager creation.
     */
    private boolean isLoad = false;
    private int position;
    private int type;
    /**
     * Next photo and next clip to upload; they keep their values after a failure, so restart_up
     * resumes at the item that failed.
     */
    private int picIndex = 0;
    private int voiceIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_paper_correct_fragment);
        // Views are bound before initData, because the permission check started there can lead
        // straight into requestData, which fills them.
        initView();
        initData();
        initTitle();
        initListener();
    }

    protected void initTitle() {
        util = new TitleManageUtil(this, 8);
    }

    protected void initView() {
        rootView = findViewById(R.id.main_ll);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_correct = (ImageView) findViewById(R.id.iv_correct);
        iv_rotate = (ImageView) findViewById(R.id.iv_rotate);
        tv_index = (TextView) findViewById(R.id.tv_index);
        score_title = (TextView) findViewById(R.id.score_title);
        iv_analyze = (ImageView) findViewById(R.id.iv_analyze);
        iv_submit_mark = (TextView) findViewById(R.id.iv_submit_mark);
        topic_recycle = (CenterShowHorizontalScrollView) findViewById(R.id.topic_recycle);
        helf_layout = (PercentRelativeLayout) rootView.findViewById(R.id.helf_layout);
        voice = (PercentRelativeLayout) findViewById(R.id.voice);
        voice_count = (TextView) findViewById(R.id.voice_count);
        voice_scroll = (PercentLinearLayout) findViewById(R.id.voice_scroll);
        voice_recycle = (RecyclerView) findViewById(R.id.voice_recycle);
        // Four clips per row, matching the cap of four clips per question in putVoice and
        // setFreeFileParts.
        GridLayoutManager layoutManager = new GridLayoutManager(voice_recycle.getContext(), 4);
        voice_recycle.setLayoutManager(layoutManager);
        pigai_voice = (VoiceView) findViewById(R.id.pigai_voice);
        pigai_voice.setActivity(this);
        // When the voice view reports a click, any playing clip is stopped and its icon reset to
        // the idle image.
        pigai_voice.setListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object object, int position) {
                if (drawable != null) {
                    drawable.stop();
                    viewanim.setBackgroundResource(R.mipmap.pyuyinb);
                }
                MediaManager.pause();
                data = null;
            }
        });
        txt = (TextView) findViewById(R.id.txt);
        has_txt = (TextView) findViewById(R.id.has_txt);

        setCodeBack(this);
    }

    /**
     * Every keypad digit, the grading buttons and the toolbar icons are routed to onClick; page
     * changes go to onPageSelected.
     */
    protected void initListener() {
        txt.setOnClickListener(this);
        findViewById(R.id.number_0).setOnClickListener(this);
        findViewById(R.id.number_1).setOnClickListener(this);
        findViewById(R.id.number_2).setOnClickListener(this);
        findViewById(R.id.number_3).setOnClickListener(this);
        findViewById(R.id.number_4).setOnClickListener(this);
        findViewById(R.id.number_5).setOnClickListener(this);
        findViewById(R.id.number_6).setOnClickListener(this);
        findViewById(R.id.number_7).setOnClickListener(this);
        findViewById(R.id.number_8).setOnClickListener(this);
        findViewById(R.id.number_9).setOnClickListener(this);
        findViewById(R.id.number_remove).setOnClickListener(this);
        findViewById(R.id.number_finish).setOnClickListener(this);
        findViewById(R.id.wrong_item).setOnClickListener(this);
        findViewById(R.id.half_item).setOnClickListener(this);
        findViewById(R.id.right_item).setOnClickListener(this);
        voice.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_analyze.setOnClickListener(this);
        iv_correct.setOnClickListener(this);
        iv_rotate.setOnClickListener(this);
        iv_submit_mark.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    protected void initData() {
        homeworkAnswerDetailList = new ArrayList<>();
        picPath = new ArrayList<>();
        subIds = new ArrayList<>();
        voiceMap = new HashMap<>();
        paths = new ArrayList<>();
        subBeans = new HashMap<>();
        // Clears the list of pages changed elsewhere, so onResume only reloads pages changed after
        // this screen opened.
        SPTool.saveString("changePosition", "");
        pathUrls = new ArrayList<>();

        // Resets the stored Constant.UPDATA flag each time the screen opens.
        SPTool.saveBoolean(Constant.UPDATA, false);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            workId = bundle.getString("homeWorkId");
            classId = bundle.getString("classId");
            position = bundle.getInt("position");
            studentId = bundle.getString("studentId");
            // Cached homework from the previous screen; if it is null, requestData fetches it from
            // the server.
            correctBean = RetrievalCondition.getCorrectWork();
        }
        // Starts the permission chain. The audio result moves on to the storage check, and the
        // storage result sets isLoad and calls requestData.
        Utils.hasRecord(this, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Holds page indexes joined by '-'; "0-2" reloads pages 0 and 2, and the list is then
        // cleared so they are not reloaded again.
        String change = SPTool.getString("changePosition", "");
        if (StringUtil.isNotEmpty(change)) {
            String[] changes = change.split("[-]");
            for (int i = 0; i < changes.length; i++) {
                int position = Integer.parseInt(changes[i]);
                viewPagerAdapter.undataItem(position);
            }
            SPTool.saveString("changePosition", "");
        }
    }

    /**
     * Works in two passes. With no homework it fetches one and calls itself again. With homework
     * it flattens all questions for the analysis screens, finds this student's entry, and sets up
     * the photos and tabs.
     */
    private void requestData() {
        if (correctBean != null) {
            bean = correctBean.getFreeFile();
            for (FreeFilePartsBean partsBean : bean.getFreeFileParts()) {
                homeworkAnswerDetailList.addAll(partsBean.getSubjects());
            }
            for (Users users : correctBean.getUsers()) {
                // Finds this student's entry; without it no photos are shown, but the tab strip is
                // still built.
                if (StringUtil.isEqual(studentId, users.getStudentId())) {
                    user = users;
                    break;
                }
            }

            if (user != null) {
                acts = user.getAnswerPicPath();
                // A student with no photos gets an empty list, so the counter shows "1/0" and
                // nothing is downloaded.
                if (acts == null) {
                    acts = new ArrayList<>();
                }
                // The counter starts at viewPosition 0, so three photos show "1/3".
                tv_index.setText(String.format(index, "" + (viewPosition + 1), "" + acts.size()));
                if (isLoad) {
                    downloadPic();
                }
                setViewPagerAdapter();
            }
            setRecyclerViewAdapter();
            if (isComment) {
                requestComment();
            }
        } else {
            Map workView = new HashMap<>();
            workView.put("sLoginTicket", ticket);
            workView.put("userId", idUserNo);
            workView.put("classId", classId);
            workView.put("workId", workId);

            showWaitDialog();
            offlineCorrectImp = (CheckPaperCorrectImp) BusinessFactory.getInstance().getBusinessInstance(CheckPaperCorrectImp.class);
            offlineCorrectImp.setParameters(workView);
            offlineCorrectImp.setRequestListener(new OnRequestListener() {
                @Override
                public void loginSuccess(Object obj) {
                    dismissWaitDialog();
                    // The round trip through JSON turns the generic response object into a
                    // HomeworkOver.
                    correctBean = gson.fromJson(gson.toJson(obj), HomeworkOver.class);
                    // Runs again with correctBean set, so this time the first branch builds the
                    // screen. On failure only the wait dialog closes.
                    requestData();
                }

                @Override
                public void loginFailed(Object obj) {
                    dismissWaitDialog();
                }
            });
            offlineCorrectImp.doBusiness();
        }
    }

    /**
     * Loads the comment items and stores them in RetrievalCondition for other screens; onDestroy
     * clears them. A failure is ignored.
     */
    private void requestComment() {
        Map map = new HashMap<>();
        map.put("sLoginTicket", ticket);
        commentImp = (CommentImp) BusinessFactory.getInstance().getBusinessInstance(CommentImp.class);
        commentImp.setParameters(map);
        commentImp.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                if (obj != null) {
                    commentItem = gson.fromJson(gson.toJson(obj), new TypeToken<ArrayList<CommentItem>>() {
                    }.getType());
                    RetrievalCondition.setComment(commentItem);
                }
            }

            @Override
            public void loginFailed(Object obj) {

            }
        });
        commentImp.doBusiness();
    }

    /**
     * For each photo it builds the local name, appends it to pathUrls, and stores whether the file
     * already exists under the full path as key. A download starts only for a non-empty URL whose
     * file is missing; completion arrives in finish(Object...).
     */
    private void downloadPic() {
        for (int i = 0; i < acts.size(); i++) {
            String path = String.format(pathUrl, idUserNo, String.valueOf(workId), classId, studentId, String.valueOf(i));
            String act = acts.get(i);
            pathUrls.add(path);
            SPTool.saveBoolean(BitmapUtil.path + path, FileUtil.isFileExists(BitmapUtil.path + path));
            if (StringUtil.isNotEmpty(act) && !FileUtil.isFileExists(BitmapUtil.path + path)) {
                MyLoadAsyncTask asyncTask = new MyLoadAsyncTask(this);
                asyncTask.execute(act, BitmapUtil.path + path, path, i);
            }
        }
    }

    /**
     * Announces a finished photo download by index, tagged with subId "offline".
     */
    private void sendBroadcast(int msg, int type) {
        Intent intent = new Intent("com.velronex.educhina.download_picture");
        intent.putExtra("index", msg);
        intent.putExtra("type", type);
        intent.putExtra("subId", "offline");
        UIUtils.getContext().sendBroadcast(intent);
    }

    /**
     * Runs only with storage access. Otherwise the pager stays empty and viewPagerAdapter stays
     * null, which is why rotation and onResume depend on it. One page on each side is kept,
     * matching the neighbour check in finish(Object...).
     */
    private void setViewPagerAdapter() {
        if (isLoad) {
            viewPager.setOffscreenPageLimit(1);
            viewPagerAdapter = new OfflinePagerAdapter(pathUrls, this, 1);
            viewPager.setAdapter(viewPagerAdapter);
        }
    }

    /**
     * Builds the tab strip by walking parts, then questions, then sub-questions, and gives each
     * leaf the key "count.subId.type" from a running count that starts at 1. For example, a first
     * question with two sub-questions followed by a plain question gives keys "1.a.t", "2.b.t" and
     * "3.c.t" with labels "1.1", "1.2" and "2". setFreeFileParts rebuilds the same keys in the
     * same order.
     */
    private void setRecyclerViewAdapter() {
        topicCount = 0;
        int topicIndex = 0;
        int count = 0;
        if (correctBean.getFreeFile().getFreeFileParts() != null) {
            for (int i = 0; i < correctBean.getFreeFile().getFreeFileParts().size(); i++) {
                FreeFilePartsBean filePartsBean = correctBean.getFreeFile().getFreeFileParts().get(i);
                for (int j = 0; j < filePartsBean.getSubjects().size(); j++) {
                    topicIndex++;
                    final SubjectBean subjectBean = filePartsBean.getSubjects().get(j);
                    // The first question decides the starting selection: sub-question 0 if it has
                    // sub-questions, otherwise -1. Edge views are added with -1 as position.
                    if (j == 0 && i == 0) {
                        View first = View.inflate(this, R.layout.topic_scroll_left, null);
                        topic_recycle.addItemView(first, -1);
                        this.topicIndex = 0;
                        if (subjectBean.getSubjects() != null && subjectBean.getSubjects().size() > 0) {
                            subjectIndex = 0;
                        } else {
                            subjectIndex = -1;
                        }
                    }
                    // A question with sub-questions adds one tab per sub-question and no tab for
                    // itself; each sub-question counts toward topicCount.
                    if (subjectBean.getSubjects() != null && subjectBean.getSubjects().size() > 0) {
                        topicCount = topicCount + subjectBean.getSubjects().size();
                        for (int k = 0; k < subjectBean.getSubjects().size(); k++) {
                            final SubjectBean subject = subjectBean.getSubjects().get(k);
                            if (StringUtil.isEqual(subject.getType(), "6")) {
                                isComment = true;
                            }
                            View titleItem = View.inflate(this, R.layout.topic_title, null);
                            // Only the very last leaf of the whole paper shows the right divider.
                            if (j == filePartsBean.getSubjects().size() - 1 && i == correctBean.getFreeFile().getFreeFileParts().size() - 1 && k == subjectBean.getSubjects().size() - 1) {
                                View right = titleItem.findViewById(R.id.view_right);
                                right.setVisibility(View.VISIBLE);
                            }
                            topic_recycle.addItemView(titleItem, count);
                            count++;
                            final String key = String.format("%s.%s.%s", String.valueOf(count), subject.getSubId(), String.valueOf(subject.getType()));
                            // Loads this key's saved clips from Realm into voiceMap and paths
                            // before the key is listed.
                            putVoice(key);
                            subIds.add(key);
                            TextView textView = (TextView) titleItem.findViewById(R.id.text);
                            textView.setText(String.format("%s.%s", String.valueOf(topicIndex), String.valueOf(k + 1)));
                            final int finalTopicIndex = topicIndex;
                            final int finalK = k;
                            titleItem.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Selecting a tab moves the shared selection to this key. It
                                    // then refreshes the text-mark badge, the clip list and the
                                    // recorder target, and clears the keypad entry.
                                    subKey = key;
                                    CheckPaperCorrectFragment.this.topicIndex = finalTopicIndex - 1;
                                    subjectIndex = finalK;
                                    type = getSubType();
                                    hasTxt();
                                    setVoiceView();
                                    setVoiceListener(subKey);
                                    setVoiceAdapter();
                                    setPoint();
                                    if (subBeans.containsKey(subKey)) {
                                        point = subBeans.get(subKey);
                                    } else {
                                        point = -1;
                                    }
                                    // Highlights the tab with its stored percent, or -1 when the
                                    // question is not scored yet.
                                    topic_recycle.onClicked(v, point);
                                    // Tells the recorder how many clips this question already has.
                                    pigai_voice.setPosition(voiceInfo == null ? 0 : voiceInfo.size());
                                    voice_scroll.setVisibility(View.GONE);
                                }
                            });
                        }
                    } else {
                        topicCount++;
                        if (StringUtil.isEqual(subjectBean.getType(), "6")) {
                            isComment = true;
                        }
                        View titleItem = View.inflate(this, R.layout.topic_title, null);
                        topic_recycle.addItemView(titleItem, count);
                        // Plain questions follow the same steps as sub-questions, with
                        // subjectIndex -1 and a label that is just the question number.
                        if (j == filePartsBean.getSubjects().size() - 1 && i == correctBean.getFreeFile().getFreeFileParts().size() - 1) {
                            View right = titleItem.findViewById(R.id.view_right);
                            right.setVisibility(View.VISIBLE);
                        }
                        count++;
                        final String key = String.format("%s.%s.%s", String.valueOf(count), subjectBean.getSubId(), subjectBean.getType());
                        putVoice(key);
                        subIds.add(key);
                        TextView textView = (TextView) titleItem.findViewById(R.id.text);
                        textView.setText(String.format("%s", String.valueOf(topicIndex)));
                        final int finalTopicIndex = topicIndex;
                        titleItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                subKey = key;
                                CheckPaperCorrectFragment.this.topicIndex = finalTopicIndex - 1;
                                subjectIndex = -1;
                                type = getSubType();
                                hasTxt();
                                setVoiceView();
                                setVoiceListener(subKey);
                                setVoiceAdapter();
                                setPoint();
                                if (subBeans.containsKey(subKey)) {
                                    point = subBeans.get(subKey);
                                } else {
                                    point = -1;
                                }
                                topic_recycle.onClicked(v, point);
                                pigai_voice.setPosition(voiceInfo == null ? 0 : voiceInfo.size());
                                voice_scroll.setVisibility(View.GONE);
                            }
                        });
                    }

                    // After the last question of the last part, the right edge view closes the
                    // strip.
                    if (j == filePartsBean.getSubjects().size() - 1 && i == correctBean.getFreeFile().getFreeFileParts().size() - 1) {
                        View first = View.inflate(this, R.layout.topic_scroll_right, null);
                        topic_recycle.addItemView(first, -1);
                    }
                }
            }
            // Selects the first leaf; this needs at least one question, since subIds.get(0) fails
            // on an empty list.
            subKey = subIds.get(0);
            type = getSubType();
            setVoiceListener(subKey);
            setVoiceView();
            setVoiceAdapter();
            pigai_voice.setPosition(voiceInfo == null ? 0 : voiceInfo.size());
            topic_recycle.setSelect();
            hasTxt();
        }
    }

    /**
     * In every branch the typed score and its label are cleared, so the keypad starts empty for
     * the newly selected question.
     */
    private void setPoint() {
        if (subBeans.containsKey(subKey)) {
            float point = subBeans.get(subKey);
            if (point == 100 || point == 0) {
                score = "";
                score_title.setText("");
            } else {
                score = "";
                score_title.setText("");
            }
        } else {
            score = "";
            score_title.setText("");
        }
    }

    /**
     * Reads the third dot-separated part of the key; "3.c.2" gives 2.
     */
    private int getSubType() {
        return Integer.parseInt(subKey.split("[.]")[2]);
    }

    /**
     * Copies at most the first four Realm clips for the key into new VoiceInfo objects and adds
     * their paths to the upload list. Keys with no clips get no entry in voiceMap.
     */
    private void putVoice(String subId) {
        RealmResults<VoiceInfo> infos = RealmUtils.getInstance().queryVoice(subId, idUserNo, studentId, workId, classId);
        ArrayList<VoiceInfo> voices = new ArrayList<>();
        if (infos != null && infos.size() > 0) {
            int infoCount;
            if (infos.size() >= 4) {
                infoCount = 4;
            } else {
                infoCount = infos.size();
            }
            for (int i = 0; i < infoCount; i++) {
                VoiceInfo info = infos.get(i);
                VoiceInfo copy = new VoiceInfo();
                copy.setType(info.getType());
                copy.setClassId(info.getClassId());
                copy.setIdUserNo(info.getIdUserNo());
                copy.setPath(info.getPath());
                copy.setSecond(info.getSecond());
                copy.setStudentId(info.getStudentId());
                copy.setSubId(info.getSubId());
                copy.setWorkId(info.getWorkId());
                voices.add(copy);
                paths.add(info.getPath());
            }
            voiceMap.put(subId, voices);
        }
    }

    private void setVoiceListener(String subId) {
        // Each recording is reported with the local file path. The file name's part before the
        // first '-' is taken as the question key; a file named "3.c.2-x" belongs to "3.c.2".
        pigai_voice.setAudioFinishRecorderListener(subId, new VoiceView.AudioFinishRecorderListener() {
            @Override
            public void onFinished(String seconds, String filePath) {
                paths.add(filePath);
                String[] splites = filePath.split("[/]");
                String path = null;
                if (splites.length > 0) {
                    path = splites[splites.length - 1];
                }
                if (StringUtil.isNotEmpty(path)) {
                    String[] nameList = path.split("[-]");
                    String id = null;
                    if (nameList.length > 0) {
                        id = nameList[0];
                    }
                    if (StringUtil.isNotEmpty(id)) {
                        saveData(id, filePath, seconds);
                        // The visible list is refreshed only when the clip belongs to the selected
                        // question.
                        if (StringUtil.isEqual(id, subKey)) {
                            setVoiceView();
                            setVoiceAdapter();
                        }
                    }
                }
                pigai_voice.setPosition(voiceInfo != null ? voiceInfo.size() : 0);
            }
        });
    }

    /**
     * Saves the new clip to Realm with type "offline_homework" and appends it to the selected
     * question's list, then stores that list under id. seconds must parse as a float.
     */
    private void saveData(String id, String filePath, String seconds) {
        if (voiceMap.containsKey(subKey)) {
            voiceInfo = voiceMap.get(subKey);
        } else {
            voiceInfo = new ArrayList<>();
        }
        VoiceInfo info = new VoiceInfo();
        info.setWorkId(workId);
        info.setSecond(Float.parseFloat(seconds));
        info.setPath(filePath);
        info.setIdUserNo(idUserNo);
        info.setStudentId(studentId);
        info.setSubId(id);
        info.setClassId(classId);
        info.setType("offline_homework");

        RealmUtils.getInstance().createVoiceInfo(info);

        voiceInfo.add(info);
        voiceMap.put(id, voiceInfo);
    }

    /**
     * Points voiceInfo at the selected question's list, or a new empty one, and shows the clip
     * badge with its count only when there are clips.
     */
    private void setVoiceView() {
        if (voiceMap.containsKey(subKey)) {
            voiceInfo = voiceMap.get(subKey);
        } else {
            voiceInfo = new ArrayList<>();
        }
        if (voiceInfo != null && voiceInfo.size() > 0) {
            voice.setVisibility(View.VISIBLE);
            voice_count.setText(String.valueOf(voiceInfo.size()));
        } else {
            voice.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter is created once; later calls only swap in the selected question's list.
     */
    private void setVoiceAdapter() {
        if (voiceAdapter == null) {
            voiceAdapter = new BaseRecyclerAdapter<VoiceInfo>(voiceInfo, R.layout.voice_item, VoiceItemHolder.class, this);
            voice_recycle.setAdapter(voiceAdapter);
        } else {
            voiceAdapter.setmDatas(voiceInfo);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onCodeBack();
                break;
            case R.id.iv_analyze:
                // The analysis screen gets the selected indexes directly and the full question
                // list through RetrievalCondition.
                Intent analyze = new Intent(this, OfflineHomeworkAnalyzeActivity.class);
                analyze.putExtra("topicIndex", topicIndex);
                analyze.putExtra("subjectIndex", subjectIndex);
                RetrievalCondition.setDetails(homeworkAnswerDetailList);
                analyze.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(analyze);
                break;
            case R.id.iv_rotate:
                if (viewPagerAdapter != null) {
                    viewPagerAdapter.remoteImg(viewPosition);
                }
                break;
            case R.id.voice:
                if (voice_scroll.getVisibility() == View.VISIBLE) {
                    voice_scroll.setVisibility(View.GONE);
                } else {
                    voice_scroll.setVisibility(View.VISIBLE);
                }
                break;
            // pathUrls is filled only when storage access created the pager adapter, so
            // viewPagerAdapter is set whenever this branch reads the rotation.
            case R.id.iv_correct:
                if (pathUrls != null && pathUrls.size() > 0) {
                    Intent intent = new Intent(this, CorrectOfflineHomeworkActivity.class);
                    intent.putExtra("picPath", pathUrls);
                    intent.putExtra("studentId", studentId);
                    intent.putExtra("workId", workId);
                    intent.putExtra("classId", classId);
                    intent.putExtra("rotate", viewPagerAdapter.getRotate());
                    intent.putExtra("viewPosition", viewPosition);
                    intent.putExtra("subId", "offline");
                    intent.putExtra("topicIndex", topicIndex);
                    intent.putExtra("subjectIndex", subjectIndex);
                    intent.putExtra("isOnline", false);
                    RetrievalCondition.setDetails(homeworkAnswerDetailList);
                    startActivity(intent);
                }
                break;
            case R.id.iv_submit_mark:
                // The confirmation appears only when at least topicCount keys have a score.
                if (subBeans.size() >= topicCount) {
                    utils = new WindowUtils(this, rootView);
                    utils.setTitleText("确认提交批改？");
                    utils.setCancelText("取消");
                    utils.setSubmitText("确认");
                    utils.show();
                } else {
                    ToastUtil.showShort(UIUtils.getContext(), "你还没有批改完呢");
                }
                break;
            case R.id.submit:
                // Opens the progress popup and starts the upload chain at picIndex, which is 0 on
                // the first attempt.
                showUpDialog();
                uploadFile(picIndex);
            // There is no break above, so a submit click runs on into this case and closes the
            // confirmation dialog.
            case R.id.cancle:
                if (utils != null) {
                    utils.cancel();
                }
                utils = null;
                break;
            case R.id.number_1:
                setPointTxt("1");
                break;
            case R.id.number_2:
                setPointTxt("2");
                break;
            case R.id.number_3:
                setPointTxt("3");
                break;
            case R.id.number_0:
                setPointTxt("0");
                break;
            case R.id.number_4:
                setPointTxt("4");
                break;
            case R.id.number_5:
                setPointTxt("5");
                break;
            case R.id.number_6:
                setPointTxt("6");
                break;
            case R.id.number_remove:
                // Drops the last digit: "75" becomes "7" and shows "7%"; one digit or none clears
                // the entry.
                if (score.length() > 1) {
                    String scoreNow = score.substring(0, score.length() - 1);
                    score_title.setText(scoreNow + "%");
                    score = scoreNow;
                } else {
                    score = "";
                    score_title.setText("");
                }
                break;
            case R.id.number_7:
                setPointTxt("7");
                break;
            case R.id.number_8:
                setPointTxt("8");
                break;
            case R.id.number_9:
                setPointTxt("9");
                break;
            case R.id.number_finish:
                // Commits the typed digits as the percent, so "75" stores 75.0 for the selected
                // key; an empty entry keeps the old score. The keypad closes either way.
                if (StringUtil.isNotEmpty(score)) {
                    point = Float.parseFloat(score);
                    subBeans.put(subKey, point);
                    topic_recycle.setPoint(point);
                }
                helf_layout.setVisibility(View.GONE);
                break;
            case R.id.wrong_item:
                // Wrong stores 0 percent and right stores 100; both clear the keypad entry through
                // setPoint.
                point = 0;
                subBeans.put(subKey, point);
                topic_recycle.setPoint(point);
                setPoint();
                break;
            case R.id.half_item:
                // Opens the partial-score keypad with an empty entry, or closes it if it is open.
                if (helf_layout.getVisibility() == View.GONE) {
                    score = "";
                    score_title.setText("");
                    helf_layout.setVisibility(View.VISIBLE);
                } else {
                    helf_layout.setVisibility(View.GONE);
                }
                break;
            case R.id.right_item:
                point = 100;
                subBeans.put(subKey, point);
                topic_recycle.setPoint(point);
                setPoint();
                break;
            case R.id.txt:
                Intent intent = new Intent(this, TxtReviewActivity.class);
                // Text marks are stored under "studentId-classId-workId-subKey", the same key read
                // by hasTxt and setFreeFileParts; result code 0 refreshes the badge.
                String key = String.format("%s-%s-%s-%s", studentId, classId, workId, subKey);
                intent.putExtra("key", key);
                intent.putExtra("subType", type);
                this.startActivityForResult(intent, 0);
                break;
            case R.id.restart_up:
                // Retry hides the error row and resumes at picIndex; if the photos are done, the
                // chain moves on to voiceIndex.
                isShowFail(View.GONE);
                isShowUpdata(View.VISIBLE);
                uploadFile(picIndex);
                break;
            case R.id.cancle_up:
                // Cancel stops the spinner and drops the popup, so the next showUpDialog builds it
                // again with fresh counts.
                if (remote_view != null && operatingAnim != null && operatingAnim.hasStarted()) {
                    remote_view.clearAnimation();
                }
                if (updataWindow != null) {
                    updataWindow.dismiss();
                    updataWindow = null;
                }
                break;
        }
    }

    /**
     * Allows at most two digits, so the highest partial score is 99; after "9" and "9" a third
     * digit is ignored, and 100 comes only from right_item.
     */
    private void setPointTxt(String point) {
        if (score.length() < 2) {
            score = score + point;
        }
        score_title.setText(score + "%");
    }

    /**
     * Builds the full-screen upload popup once. Its key listener swallows the back key, so back
     * does not close the popup while files upload.
     */
    private void showUpDialog() {
        if (updataWindow == null) {
            View view = UIUtils.inflate(R.layout.up_layout);

            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            /*监听返回键**/
            view.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK)    //监听返回键
                        return true;
                    return false;
                }
            });

            updataWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);

            initUp(view);
        }
        updataWindow.setFocusable(true);
        updataWindow.setOutsideTouchable(false);
        updataWindow.setBackgroundDrawable(null);
        updataWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void initUp(View view) {
        show_ll = (PercentLinearLayout) view.findViewById(R.id.show_ll);
        txt_progress = (TextView) view.findViewById(R.id.txt_progress);
        // The total is photos plus clips; three photos and two clips show "0/5".
        String count = String.valueOf(acts.size() + paths.size());
        String txt = String.format("正在上传 0/%s", count);
        // Colouring starts at character 5, which skips the four-character label and the space, so
        // only the counter is coloured.
        SpannableString string = StringUtil.SpannableTextViewString(UIUtils.getContext(), R.color.theme_bg_1, 5, txt.length(), txt);
        txt_progress.setText(string);
        remote_view = view.findViewById(R.id.remote_view);
        updata_progress = (ProgressBar) view.findViewById(R.id.updata_progress);
        updata_progress.setMax(acts.size() + paths.size());
        fail_txt = (TextView) view.findViewById(R.id.fail_txt);
        restart_up = (TextView) view.findViewById(R.id.restart_up);
        restart_up.setOnClickListener(this);
        cancle_up = (TextView) view.findViewById(R.id.cancle_up);
        cancle_up.setOnClickListener(this);
        operatingAnim = AnimationUtils.loadAnimation(remote_view.getContext(), R.anim.rotating_animation);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);

        remote_view.startAnimation(operatingAnim);
    }

    /**
     * Uploads the photos one by one through recursion. It compresses the local file with Luban,
     * uploads the result, keeps the server path, updates the progress, and calls itself with the
     * next index. Past the last photo it moves to the voice clips. Any failure stops the chain and
     * shows the retry row.
     */
    private void uploadFile(final int picIndex) {
        this.picIndex = picIndex;
        if (picIndex <= acts.size() - 1) {
            // The photo must already be downloaded, since the file name is rebuilt from the same
            // pattern downloadPic used.
            String filePath = BitmapUtil.path + String.format(pathUrl, idUserNo, workId, classId, studentId, String.valueOf(picIndex));
            Luban.with(this).load(new File(filePath)).setTargetDir(BitmapUtil.path).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(File file) {
                    new UpFileUtils(new OnRequestListener() {
                        @Override
                        public void loginSuccess(Object obj) {
                            String data = (String) obj;
                            try {
                                JSONArray urls = new JSONObject(data).getJSONArray("datas");
                                for (int i = 0; i < urls.length(); i++) {
                                    String url = urls.getString(i);
                                    // Each returned entry is "serverPath|…"; only the part before
                                    // '|' is kept.
                                    String path = url.split("[|]")[0];

                                    picPath.add(path);
                                }
                                if (updata_progress != null) {
                                    updata_progress.setProgress(picIndex + 1);
                                }
                                if (txt_progress != null) {
                                    String txt = String.format("正在上传 %s/%s", String.valueOf(picIndex + 1), String.valueOf(acts.size() + paths.size()));
                                    SpannableString string = StringUtil.SpannableTextViewString(UIUtils.getContext(), R.color.theme_bg_1, 5, txt.length(), txt);
                                    txt_progress.setText(string);
                                }
                                uploadFile(picIndex + 1);
                            } catch (Exception e) {
                                isShowFail(View.VISIBLE);
                                isShowUpdata(View.GONE);
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void loginFailed(Object obj) {
                            isShowFail(View.VISIBLE);
                            isShowUpdata(View.GONE);
                        }
                    }, HttpStaticApi.FILE_UPLOAD + SPTool.getString("ticket", "")).execute(file.getAbsolutePath());
                }

                @Override
                public void onError(Throwable e) {
                    isShowFail(View.VISIBLE);
                    isShowUpdata(View.GONE);
                    e.printStackTrace();
                }
            }).launch();
        } else {
            // With all photos sent, the voice chain starts at voiceIndex, which is 0 on the first
            // run.
            updata_progress.setProgress(acts.size());
            upDataVoice(voiceIndex);
        }
    }

    /**
     * Uploads paths one by one in the same recursive way. Each returned "serverUrl|localPath"
     * entry is grouped under the question key read from the local file name, together with the
     * clip length looked up in Realm by local path. After the last clip the popup closes and
     * submit runs.
     */
    private void upDataVoice(final int voiceIndex) {
        if (upAudio == null) {
            upAudio = new HashMap<>();
        }
        this.voiceIndex = voiceIndex;
        if (voiceIndex <= paths.size() - 1) {
            final String path = paths.get(voiceIndex);
            new UpFileUtils(new OnRequestListener() {
                @Override
                public void loginSuccess(Object obj) {
                    String data = (String) obj;
                    try {
                        JSONArray urls = new JSONObject(data).getJSONArray("datas");
                        for (int i = 0; i < urls.length(); i++) {
                            String url = urls.getString(i);
                            String[] s = url.split("[|]");
                            String path = s[0];
                            String localPath = s[1];
                            String[] locals = localPath.split("[/]");
                            // The key is the file name's part before the first '-', as in
                            // setVoiceListener.
                            String subKey = locals[locals.length - 1].split("[-]")[0];
                            VoiceInfo voiceInfo = RealmUtils.getInstance().queryVoice(localPath, subKey, idUserNo, studentId, workId, classId);
                            String time = String.valueOf(voiceInfo.getSecond());
                            List<String> urlList;
                            if (upAudio.containsKey(subKey)) {
                                urlList = upAudio.get(subKey);
                            } else {
                                urlList = new ArrayList<>();
                            }
                            // A length of exactly "0" is sent as "1".
                            if (StringUtil.isEqual(time, "0"))
                                time = "1";
                            urlList.add(path + "|" + time);
                            upAudio.put(subKey, urlList);
                        }

                        if (updata_progress != null) {
                            // By now picIndex equals the photo count, so with three photos the
                            // second clip (voiceIndex 1) sets the progress to 5.
                            updata_progress.setProgress(picIndex + voiceIndex + 1);
                        }
                        if (txt_progress != null) {
                            String txt = String.format("正在上传 %s/%s", String.valueOf(picIndex + voiceIndex + 1), String.valueOf(acts.size() + paths.size()));
                            SpannableString string = StringUtil.SpannableTextViewString(UIUtils.getContext(), R.color.theme_bg_1, 5, txt.length(), txt);
                            txt_progress.setText(string);
                        }
                        upDataVoice(voiceIndex + 1);
                    } catch (Exception e) {
                        isShowFail(View.VISIBLE);
                        isShowUpdata(View.GONE);
                        e.printStackTrace();
                    }
                }

                @Override
                public void loginFailed(Object obj) {
                    isShowFail(View.VISIBLE);
                    isShowUpdata(View.GONE);
                }
            }, HttpStaticApi.FILE_UPLOAD + SPTool.getString("ticket", "")).execute(path);
        } else {
            updata_progress.setProgress(acts.size() + paths.size());
            if (updataWindow != null) {
                updataWindow.dismiss();
            }
            submit();
        }
    }

    /**
     * Shows or hides the progress bar and counter; the null checks cover the case where the popup
     * was never built.
     */
    private void isShowUpdata(int visibile) {
        if (updata_progress != null) {
            updata_progress.setVisibility(visibile);
        }
        if (show_ll != null) {
            show_ll.setVisibility(visibile);
        }
    }

    /**
     * Shows or hides the failure text and the retry and cancel buttons as a group.
     */
    private void isShowFail(int visibile) {
        if (fail_txt != null) {
            fail_txt.setVisibility(visibile);
        }
        if (restart_up != null) {
            restart_up.setVisibility(visibile);
        }
        if (cancle_up != null) {
            cancle_up.setVisibility(visibile);
        }
    }

    /**
     * Builds the score tree, then sends it with the photo URLs, the full-score count and the total
     * rounded to one decimal. On success it deletes the local photos, stores refresh flags and a
     * percent rate, and closes the screen; on failure it only shows a toast.
     */
    private void submit() {
        showWaitDialog();
        Map map = new HashMap<>();
        // This must run before the map is filled, because it resets and recomputes rigthCnt and
        // totalScore.
        setFreeFileParts();
        map.put("freeFileParts", freeFileParts);
        map.put("sLoginTicket", ticket);
        map.put("studentId", studentId);
        map.put("workId", workId);
        map.put("classId", classId);
        map.put("rigthCnt", "" + rigthCnt);
        map.put("fileScore", "" + bean.getFileScore());
        map.put("totalScore", StringUtil.floatRounded(totalScore, 1));
        map.put("urls", picPath);

        totalScoreImp = (SubmitSubAndTotalScoreImp) BusinessFactory.getInstance().getBusinessInstance(SubmitSubAndTotalScoreImp.class);
        totalScoreImp.setParameters(map);
        totalScoreImp.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                dismissWaitDialog();
                if (subWindow != null) {
                    subWindow.dismiss();
                    subWindow = null;
                }
                FileUtil.deleteAllFiles(pathUrls);
                ToastUtil.showShort(UIUtils.getContext(), "批改成功！");
                SPTool.saveBoolean("need_fresh", true);
                // Percent of the paper's full score, cut to an integer; 45 earned of 60 stores 75.
                int rate = (int) (totalScore / bean.getFileScore() * 100);
                SPTool.saveInt("need_fresh_rate" + workId, rate);
                RetrievalCondition.setIsAdd(true);

                finish();
            }

            @Override
            public void loginFailed(Object obj) {
                dismissWaitDialog();
                ToastUtil.showShort(UIUtils.getContext(), "批改失败！");
            }
        });
        totalScoreImp.doBusiness();
    }

    /**
     * Rebuilds the submission tree part by part. Leaf keys are regenerated with the same running
     * count and the same walk order as setRecyclerViewAdapter, so each key matches the one under
     * which a score, voice clips and a text mark were stored. If either walk changes order, scores
     * attach to the wrong questions. rigthCnt and totalScore are reset here, then totalScore is
     * added to through getMyscore.
     */
    private void setFreeFileParts() {
        rigthCnt = 0;
        totalScore = 0;
        freeFileParts = new ArrayList<>();
        List<FreeFilePartsBean> partsBeens = bean.getFreeFileParts();
        int count = 0;
        for (int i = 0; i < partsBeens.size(); i++) {
            FreeFilePartsBean partsBean = partsBeens.get(i);
            Map parts = new HashMap<>();
            parts.put("partName", partsBean.getPartName());
            parts.put("partScore", partsBean.getPartScore());
            List<SubjectBean> subjects = partsBean.getSubjects();
            List<Map> subjectMap = new ArrayList<>();
            float myPartScore = 0;

            for (int j = 0; j < subjects.size(); j++) {
                Map subMap = new HashMap<>();
                SubjectBean subject = subjects.get(j);
                List<SubjectBean> subjectBeans = subject.getSubjects();
                subMap.put("subId", subject.getSubId());
                subMap.put("type", subject.getType());
                subMap.put("score", "" + subject.getScore());
                if (subjectBeans != null && subjectBeans.size() > 0) {
                    subMap.put("title", subject.getTitle());
                    List<Map> beanMaps = new ArrayList<>();
                    float score = 0;
                    for (int k = 0; k < subjectBeans.size(); k++) {
                        count++;
                        SubjectBean subjectBean = subjectBeans.get(k);
                        String key = String.format("%s.%s.%s", String.valueOf(count), subjectBean.getSubId(), String.valueOf(subjectBean.getType()));
                        Map beanMap = new HashMap<>();
                        beanMap.put("subId", subjectBean.getSubId());
                        beanMap.put("type", subjectBean.getType());
                        // Converts the stored percent for this key into points and adds the
                        // unrounded points to totalScore.
                        float myScore = getMyscore(key, subjectBean.getScore());
                        beanMap.put("myScore", myScore);
                        score = score + myScore;
                        beanMap.put("score", "" + subjectBean.getScore());
                        beanMap.put("seq", "" + subjectBean.getSeq());
                        // rightStatu is "2" when the rounded points equal the full score, "0" when
                        // they are zero, and "1" otherwise; only the first case raises rigthCnt.
                        if (myScore == Float.parseFloat(subjectBean.getScore())) {
                            rigthCnt++;
                            beanMap.put("rightStatu", "2");
                        } else if (myScore == 0) {
                            beanMap.put("rightStatu", "0");
                        } else {
                            beanMap.put("rightStatu", "1");
                        }

                        List<String> vcmark;
                        if (upAudio.containsKey(key)) {
                            vcmark = upAudio.get(key);
                        } else {
                            vcmark = new ArrayList<>();
                        }
                        List<Map> vcList = new ArrayList<>();
                        int vcCount;
                        // At most four uploaded clips per question go into vcmark, in upload
                        // order.
                        if (vcmark.size() >= 4) {
                            vcCount = 4;
                        } else {
                            vcCount = vcmark.size();
                        }
                        for (int vcIndex = 0; vcIndex < vcCount; vcIndex++) {
                            String vc = vcmark.get(vcIndex);
                            String time = vc.split("[|]")[1];
                            String url = vc.split("[|]")[0];
                            Map vcMap = new HashMap<>();
                            vcMap.put("url", url);
                            // Clip length is sent without its fraction; "12.5" is sent as "12".
                            vcMap.put("time", time.split("[.]")[0]);
                            vcList.add(vcMap);
                        }
                        beanMap.put("vcmark", vcList);

                        // The text mark is sent as a list with one entry, or an empty list when
                        // none was saved.
                        String tmark = SPTool.getString(String.format("%s-%s-%s-%s", studentId, classId, workId, key), "");
                        ArrayList<String> tmarks = new ArrayList<>();
                        if (StringUtil.isNotEmpty(tmark)) {
                            tmarks.add(tmark);
                        }
                        beanMap.put("tmark", tmarks);
                        beanMaps.add(beanMap);
                    }
                    // The sub-question points add up into both the question's myScore and the
                    // part's score.
                    myPartScore = myPartScore + score;
                    subMap.put("myScore", StringUtil.floatRounded(score,1));
                    subMap.put("subjects", beanMaps);
                } else {
                    // Same running count as the tab strip, so this plain question's key matches
                    // the one its score was stored under.
                    count++;
                    String key = String.format("%s.%s.%s", String.valueOf(count), subject.getSubId(), String.valueOf(subject.getType()));
                    subMap.put("seq", "" + subject.getSeq());
                    float myScore = getMyscore(key, subject.getScore());
                    subMap.put("myScore", myScore);//个题得分
                    myPartScore = myPartScore + myScore;//分卷得分
                    if (myScore == Float.parseFloat(subject.getScore())) { //个题全分
                        subMap.put("rightStatu", "2");
                        rigthCnt++;
                    } else if (myScore == 0) {//个题零分
                        subMap.put("rightStatu", "0");
                    } else {//个题半分
                        subMap.put("rightStatu", "1");
                    }

                    List<String> vcmark;
                    if (upAudio.containsKey(key)) {
                        vcmark = upAudio.get(key);
                    } else {
                        vcmark = new ArrayList<>();
                    }
                    List<Map> vcList = new ArrayList<>();
                    int vcCount;
                    if (vcmark.size() >= 4) {
                        vcCount = 4;
                    } else {
                        vcCount = vcmark.size();
                    }
                    for (int vcIndex = 0; vcIndex < vcCount; vcIndex++) {
                        String vc = vcmark.get(vcIndex);
                        String time = vc.split("[|]")[1];
                        String url = vc.split("[|]")[0];
                        Map vcMap = new HashMap<>();
                        vcMap.put("url", url);
                        vcMap.put("time", time.split("[.]")[0]);
                        vcList.add(vcMap);
                    }
                    subMap.put("vcmark", vcList);

                    String tmark = SPTool.getString(String.format("%s-%s-%s-%s", studentId, classId, workId, key), "");
                    ArrayList<String> tmarks = new ArrayList<>();
                    if (StringUtil.isNotEmpty(tmark)) {
                        tmarks.add(tmark);
                    }
                    subMap.put("tmark", tmarks);
                }
                subjectMap.add(subMap);
            }
            parts.put("myPartScore", "" + StringUtil.floatRounded(myPartScore, 1));
            parts.put("subjects", subjectMap);
            freeFileParts.add(parts);
        }
    }

    @Override
    public void onCodeBack() {
        finish();
    }

    /**
     * Handles two kinds of event. With a view it is a click in the clip list, either delete or
     * play. With a null view, position carries a permission request code and object carries the
     * grant result.
     */
    @Override
    public void onItemClick(View view, Object object, int position) {
        if (view != null) {
            final VoiceInfo data = (VoiceInfo) object;
            switch (view.getId()) {
                case R.id.iv_delete:
                    if (drawable != null) {
                        drawable.stop();
                        viewanim.setBackgroundResource(R.mipmap.pyuyinb);
                    }
                    MediaManager.pause();
                    this.data = null;
                    // Deleting a clip removes the file, its entry in the upload list, its entry in
                    // the selected question's list and its Realm record, then updates the badge
                    // from the adapter count.
                    File file = new File(data.getPath());
                    if (file.exists()) {
                        file.delete();
                    }
                    if (paths != null && paths.contains(data.getPath())) {
                        paths.remove(data.getPath());
                    }
                    removeVoice(data);
                    RealmUtils.getInstance().removeVoice(data);
                    voiceAdapter.notifyDataSetChanged();
                    int count = voiceAdapter.getItemCount();
                    pigai_voice.setPosition(count);
                    // When no clips remain, both the badge and the clip panel are hidden.
                    if (count > 0) {
                        voice_count.setText(String.valueOf(count));
                    } else {
                        voice.setVisibility(View.GONE);
                        voice_scroll.setVisibility(View.GONE);
                    }
                    break;
                default:
                    startVoice(view, data);
                    break;
            }
        } else {
            switch (position) {
                case PERMISSION_READ_AUDIO:
                    // The audio step is done, so the storage check comes next.
                    Utils.hasReadExternal(this, this);
                    break;
                case PERMISSION_READ_EXTERNAL:
                    // The storage result decides whether photos are downloaded; the screen is
                    // built in either case.
                    isLoad = (boolean) object;
                    requestData();
                    break;
            }
        }
    }

    /**
     * Toggles playback. It stops whatever plays and hides its loading bar. Clicking the same clip
     * again only stops it; a different clip shows its loading bar until onPrepared starts the
     * animation.
     */
    private void startVoice(View iv_voice, VoiceInfo info) {
        if (drawable != null) {
            drawable.stop();
            viewanim.setBackgroundResource(R.mipmap.pyuyinb);
        }
        if (data != null) {
            ProgressBar progressBar = (ProgressBar) rootView.findViewWithTag(data.getPath() + "pb");
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);
        }
        MediaManager.pause();
        if (data != null && StringUtil.isEqual(data.getPath(), info.getPath())) {
            data = null;
        } else {
            data = info;
            viewanim = iv_voice;
            viewanim.setVisibility(View.GONE);
            ProgressBar bar = (ProgressBar) rootView.findViewWithTag(data.getPath() + "pb");
            if (bar != null)
                bar.setVisibility(View.VISIBLE);
            // On completion the animation stops and the icon returns to idle, so the next click
            // plays again.
            MediaManager.playSound(info.getPath(), new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    drawable.stop();
                    viewanim.setBackgroundResource(R.mipmap.pyuyinb);
                    CheckPaperCorrectFragment.this.data = null;
                }
            }, this);
        }
    }

    /**
     * Searches only the selected question's list and removes the last entry whose path matches;
     * nothing is removed when no path matches.
     */
    private void removeVoice(VoiceInfo data) {
        if (voiceMap.containsKey(subKey)) {
            voiceInfo = voiceMap.get(subKey);
        } else {
            voiceInfo = new ArrayList<>();
        }
        int position = -1;
        for (int i = 0; i < voiceInfo.size(); i++) {
            VoiceInfo info = voiceInfo.get(i);
            if (StringUtil.isEqual(data.getPath(), info.getPath())) {
                position = i;
            }
        }
        if (position >= 0) {
            voiceInfo.remove(position);
        }
    }

    /**
     * Stops playback, clears the shared comment list, cancels any request still pending, detaches
     * the recorder and releases the pager and its adapter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MediaManager.pause();
        RetrievalCondition.setComment(null);
        if (business != null) {
            business.cancel();
            business = null;
        }
        if (qryOfflineHomeworkImp != null) {
            qryOfflineHomeworkImp.cancel();
            qryOfflineHomeworkImp = null;
        }
        if (updatasImp != null) {
            updatasImp.cancel();
            updatasImp = null;
        }
        if (offlineCorrectImp != null) {
            offlineCorrectImp.cancel();
            offlineCorrectImp = null;
        }
        if (totalScoreImp != null) {
            totalScoreImp.cancel();
            totalScoreImp = null;
        }
        if (submitWindow != null) {
            submitWindow.dismiss();
            submitWindow = null;
        }
        if (pigai_voice != null) {
            pigai_voice.cancel();
            pigai_voice.setAudioFinishRecorderListener(null, null);
            pigai_voice = null;
        }
        if (viewPager != null) {
            viewPager.removeAllViews();
            viewPager.removeOnPageChangeListener(this);
            viewPager = null;
        }
        if (viewPagerAdapter != null) {
            viewPagerAdapter.clearAll();
            viewPagerAdapter = null;
        }
        System.gc();
        System.runFinalization();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The counter follows the page; page index 2 of four photos shows "3/4".
        viewPosition = position;
        tv_index.setText(String.format(index, "" + (viewPosition + 1), "" + acts.size()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void loginSuccess(Object obj) {

    }

    @Override
    public void loginFailed(Object obj) {

    }

    /**
     * Stores each grant under idUserNo plus a suffix. The audio result moves on to the storage
     * check whether granted or not. The storage result creates the directory and calls requestData
     * either way, with isLoad deciding whether photos load.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_READ_AUDIO:
                if (grantResults.length > 0) {
                    int grant = grantResults[0];
                    SPTool.saveBoolean(idUserNo + "record_audio", grant == PackageManager.PERMISSION_GRANTED);
                    Utils.hasReadExternal(this, this);
                } else {
                    SPTool.saveBoolean(idUserNo + "record_audio", false);
                    Utils.hasReadExternal(this, this);
                }
                break;
            case PERMISSION_READ_EXTERNAL:
                FileUtil.mkDir();
                if (grantResults.length > 0) {
                    int grant = grantResults[0];
                    isLoad = grant == PackageManager.PERMISSION_GRANTED;
                    SPTool.saveInt("PERMISSION_EXTER_STORGE", 1);
                    SPTool.saveBoolean(idUserNo + "read_external", isLoad);
                    requestData();
                } else {
                    isLoad = false;
                    SPTool.saveBoolean(idUserNo + "read_external", false);
                    requestData();
                }

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                hasTxt();
                break;
        }
    }

    /**
     * Shows the text-mark badge when a non-empty mark is stored under the selected question's key.
     */
    public void hasTxt() {
        String txt = SPTool.getString(String.format("%s-%s-%s-%s", studentId, classId, workId, subKey), "");
        if (StringUtil.isNotEmpty(txt)) {
            has_txt.setVisibility(View.VISIBLE);
        } else {
            has_txt.setVisibility(View.GONE);
        }
    }

    /**
     * Returns percent times the question's full score, rounded to one decimal; 40 percent of 5
     * gives 2.0. The unrounded value goes into totalScore. An empty score string counts as 0
     * points, and the key must have an entry in subBeans.
     */
    public float getMyscore(String key, String score) {
        float percent = subBeans.get(key); //个题的正确数（正确率）
        float topicScore = 0;
        if (StringUtil.isNotEmpty(score)) {
            topicScore = Float.parseFloat(score); //个题总分
        }
        totalScore = totalScore + (percent / 100) * topicScore;//总作业应该是多少分
        return StringUtil.floatRounded((percent / 100) * topicScore,1); //当前个题的分数
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        score_title.setTextColor(UIUtils.getColor(R.color.theme_bg_1));
        // Shows the bar position as an accuracy label, such as "正确率：60%".
        score_title.setText(String.format("正确率：%s", progress + "%"));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        point = progress;
        // A release at 0 is stored as 1 percent, so a score of zero is never recorded this way.
        if (progress == 0) {
            subBeans.put(subKey, (float) 1);
        } else {
            subBeans.put(subKey, point);
        }
    }

    /**
     * Once the player is ready, the clip's loading bar is hidden and the icon switches to the
     * playing animation.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        if (data != null) {
            ProgressBar progressBar = (ProgressBar) rootView.findViewWithTag(data.getPath() + "pb");
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);
        }
        if (viewanim != null) {
            viewanim.setVisibility(View.VISIBLE);
            viewanim.setBackgroundResource(R.drawable.play);
            drawable = (AnimationDrawable) viewanim.getBackground();
            drawable.start();
        }
    }

    @Override
    public void fresh(Object... obj) {

    }

    @Override
    public void preDownload(Object... obj) {

    }

    /**
     * Called when a photo download ends, with the file path in obj[0] and the photo index in
     * obj[2]. It reloads the page only if the page is the current one or a neighbour, the pages
     * the pager keeps. It then broadcasts the index and records whether the file now exists.
     */
    @Override
    public void finish(Object... obj) {
        int index = (int) obj[2];
        String filePath = (String) obj[0];
        if (viewPagerAdapter != null && (index == viewPosition || index == viewPosition + 1 || index == viewPosition - 1)) {
            viewPagerAdapter.undataItem(index);
        }
        sendBroadcast(index, 1);
        Log.i("file start file", index + "");
        SPTool.saveBoolean(filePath, FileUtil.isFileExists(filePath));
    }
}
