/*
 * Activity that walks a teacher through one student's homework answers, one pager page per
 * gradable subject, and records a right, wrong or partial percentage score for each. A server
 * query builds the answer pages plus one final answer-sheet page. Scores go into an in-memory map
 * keyed by subject id and into the local Realm store, and are read back from there whenever the
 * pages are rebuilt. Voice comments, text notes, video review and an automated essay check all act
 * on the currently selected page, whose index (selectPosition) and subject id (subId) the pager
 * listener keeps in step. The essay check uses free or paid counts from a price request and may go
 * through a payment whose result comes back through a handler message, a pay listener or an event
 * handled in onResume.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.pigai;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Answers;
import com.velronex.educhina.educhinaproject_teacher.beans.CommentItem;
import com.velronex.educhina.educhinaproject_teacher.beans.HomeworkExplain;
import com.velronex.educhina.educhinaproject_teacher.beans.PayInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.PayResult;
import com.velronex.educhina.educhinaproject_teacher.beans.PointStatus;
import com.velronex.educhina.educhinaproject_teacher.beans.RenewalBean;
import com.velronex.educhina.educhinaproject_teacher.beans.RenewalRemain;
import com.velronex.educhina.educhinaproject_teacher.beans.StudentHomeWorkExplainBean;
import com.velronex.educhina.educhinaproject_teacher.beans.SubjectBean;
import com.velronex.educhina.educhinaproject_teacher.beans.VoiceInfo;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.ArticleResultDao;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.FragmentAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseActivity;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.ArticleTestImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.CommentImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.QryArticleImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.QryClassStudentHomeworkImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.SubArticleImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.TestPriceImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.AnimUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.BitmapUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.FileUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.GsonUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.MD5;
import com.velronex.educhina.educhinaproject_teacher.common.util.PayUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.PayWindow;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.Utils;
import com.velronex.educhina.educhinaproject_teacher.common.util.WindowUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.CustomViewPager;
import com.velronex.educhina.educhinaproject_teacher.common.view.NumImageView;
import com.velronex.educhina.educhinaproject_teacher.common.view.NumTextView;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentLinearLayout;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;
import com.velronex.educhina.educhinaproject_teacher.common.view.voice.MediaManager;
import com.velronex.educhina.educhinaproject_teacher.common.view.voice.VoiceView;
import com.velronex.educhina.educhinaproject_teacher.constants.Constant;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.db.RealmUtils;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork.TxtReviewActivity;
import com.velronex.educhina.educhinaproject_teacher.module.holder.VoiceItemHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 作业批改页面，包括图片审核和主观题的批改
 */
public class PigaiNewFragment extends BaseActivity implements View.OnClickListener, OnRequestListener, OnRecyclerViewItemClickListener, MediaPlayer.OnPreparedListener {
    /**
     * Static handle to the live instance, set in initView and cleared in onDestroy; requestPayInfo
     * shows its wait dialog through it.
     */
    public static PigaiNewFragment fragment;
    /**
     * Views that setOnclick wires to this activity's onClick: the navigation buttons, the
     * text-note entry and the digit keypad used for partial scores.
     */
    int[] ids = new int[]{R.id.original_topic, R.id.last_topic, R.id.next_topic, R.id.txt,
            R.id.number_0, R.id.number_1, R.id.number_2,
            R.id.number_3, R.id.number_4, R.id.number_5,
            R.id.number_6, R.id.number_7, R.id.number_8,
            R.id.number_9, R.id.number_remove, R.id.number_finish};


    /**
     * Shows whether a text note exists through has_txt; tapping it opens the text review screen
     * for the current subject.
     */
    public TextView txt;
    public TextView iv_original_answer;
    public TextView tv_answer_from_teacher;
    /**
     * Scroll panel holding the reference answer; iv_original_answer toggles it, and any page drag
     * hides it.
     */
    private ScrollView rl_standard_reference_answer;
    public CustomViewPager answer_pager;
    /**
     * Subject ids in the same order as the answer pages, so indexOf(subId) gives the pager
     * position of that subject.
     */
    public List<String> subIds;
    /**
     * Subject id of the page now shown; it is part of every per-subject key built in this class.
     */
    public String subId;
    /**
     * Saved score per subject id, stored as text: "100" is right, "0" or "00" is wrong, anything
     * else is a partial percentage.
     */
    public Map<String, String> scores;
    private FragmentAdapter adapter;
    /**
     * Title pattern for page counts, for example "3/12题" on the third of twelve question pages.
     */
    private String page = "%s/%s题";
    public TextView score_status;
    private Handler handler;
    private Handler mHandler;
    private ImageView next_topic, last_topic;
    public TextView score_title;
    /**
     * Digits typed on the partial-score keypad so far; setScore clears it whenever the page's
     * score is shown again.
     */
    private String score = "";
    /**
     * Set from the homework request result and from a coded item callback; while false, onClick
     * ignores every tap.
     */
    private boolean isLoad = true;
    private RealmUtils utils;
    public TextView answers_count;
    public TextView has_txt;
    private PercentLinearLayout voice_scroll;
    private PercentRelativeLayout helf_layout, main_ll;
    private ImageView helf_item;
    /**
     * Local image files, remote image URLs tagged with "|picUrl-" and voice file paths collected
     * while the pages are built; recordings are added and removed here as well.
     */
    public ArrayList<String> paths;
    private AnimationDrawable drawable;
    /**
     * Voice clip now playing, or null; tapping the same clip again stops it instead of restarting
     * it.
     */
    private VoiceInfo data;
    private PayUtils payUtils;
    public String studentName, classId, studentId, homeWorkId;
    private BaseRecyclerAdapter voiceAdapter;
    public List<VoiceInfo> voiceInfo;
    private RecyclerView voice_recycle;
    private View viewanim;
    private View rootView;
    private VoiceView pigai_voice;
    private NumImageView voice;
    private NumTextView video;
    private View pigai_anim;
    private AnimUtils animUtils;
    private AnimationDrawable animationDrawable;
    /**
     * Set by a StudentHomeWorkExplainBean event and cleared when the pager settles on a question
     * page; while set, the post-score callback neither refreshes the badge nor advances.
     */
    private boolean isSheetNow;
    private TestPriceImp priceImp;
    private SubArticleImp subArticleImp;
    private PayWindow payWindow;
    /**
     * Pay method chosen in the pay window; an item callback sets it, and value 1 takes the
     * handler-based pay call in requestPayInfo.
     */
    private int payType;
    private QryArticleImp qryArticleImp;
    private RenewalBean priceInfo;
    private PercentLinearLayout correct_layout;
    /**
     * Subject type of the current page; type 6 shows the essay-check button and is passed to the
     * topic and text screens.
     */
    private int type;
    /**
     * Numeric score last applied (0, 100 or the typed percentage).
     */
    private int progress;
    private ImageView wrong_item, right_item;
    private BaseResp resp;
    /**
     * freeType is the essay-check path picked in the correct_layout case (0 pay, 1 free, 2 paid
     * count left, 3 submit directly, 4 re-query a pending test). selectPosition is the current
     * pager index.
     */
    private int freeType, selectPosition;
    private WindowUtils windowUtils;
    private List<BaseFragment> fragments;
    /**
     * Question index to return to when the left title button is pressed on the answer sheet.
     */
    private int sheetBack;
    private ArticleTestImp articleImp;
    private ArticleResultDao resultDao;
    private NumImageView article_layout;
    /**
     * Login ticket read once when the activity is constructed and sent with every request made
     * here.
     */
    private String ticket = SPTool.getString("ticket", "");
    /**
     * Cleared while the pager is dragging or settling so taps during a swipe are ignored.
     */
    private boolean isClickable = true;
    /**
     * Subject beans backing the answer pages; onDestroy calls cancel on each.
     */
    private List<SubjectBean> marks;
    private CommentImp commentImp;
    /**
     * Becomes true when any gradable subject has type 6; only then is the comment list requested.
     */
    private boolean isComment = false;
    /**
     * Remaining free and paid essay-check counts from requestTestPrice; with priceInfo it must be
     * loaded before the essay-check button does anything.
     */
    private RenewalRemain remain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before initListener, because initListener registers a listener on
        // payUtils, which initData creates.
        initView();
        initData();
        initListener();
        initTitle();
    }

    /**
     * 初始化头部标题栏
     */
    protected void initTitle() {
        // Title bar setup needs rootView, so it runs after initView has inflated and set the
        // layout.
        new TitleManageUtil(PigaiNewFragment.this, 8);
        util = new TitleManageUtil(rootView, 0);
        util.isShowLeftText(0);
        util.setLeftText(studentName);
        util.isShowRightText(0);
        // The right title text jumps to the answer sheet (right_tv case in onClick).
        util.setRightText("答题卡");
        util.initTitleClickListener(this);
    }

    /**
     * 初始化界面布局控件
     */
    protected void initView() {
        // Publishes this instance through the static field before any request can use it.
        fragment = this;
        rootView = UIUtils.inflate(R.layout.pigai_new_layout);
        setContentView(rootView);
        txt = (TextView) rootView.findViewById(R.id.txt);
        iv_original_answer = (TextView) rootView.findViewById(R.id.iv_original_answer);
        tv_answer_from_teacher = (TextView) rootView.findViewById(R.id.tv_answer_from_teacher);
        rl_standard_reference_answer = (ScrollView) rootView.findViewById(R.id.rl_standard_reference_answer);
        // Answer pager; paging is switched off while a score animation runs and switched back on
        // by the animation callback.
        answer_pager = (CustomViewPager) rootView.findViewById(R.id.pic_answer);
        helf_layout = (PercentRelativeLayout) rootView.findViewById(R.id.helf_layout);
        main_ll = (PercentRelativeLayout) rootView.findViewById(R.id.main_ll);
        article_layout = (NumImageView) rootView.findViewById(R.id.article_layout);
        score_status = (TextView) rootView.findViewById(R.id.score_status);
        pigai_voice = (VoiceView) rootView.findViewById(R.id.pigai_voice);
        pigai_voice.setActivity(this);
        // Stops any clip being played and forgets it, so a tap on the recorder never overlaps
        // playback.
        pigai_voice.setListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object mData, int position) {
                if (drawable != null) {
                    drawable.stop();
                    viewanim.setBackgroundResource(R.mipmap.pyuyinb);
                }
                MediaManager.pause();
                data = null;
            }
        });
        voice_scroll = (PercentLinearLayout) rootView.findViewById(R.id.voice_scroll);
        voice_recycle = (RecyclerView) rootView.findViewById(R.id.voice_recycle);
        // Voice clips are laid out four per row.
        voice_recycle.setLayoutManager(new GridLayoutManager(voice_recycle.getContext(), 4));
        score_title = (TextView) rootView.findViewById(R.id.score_title);
        answers_count = (TextView) rootView.findViewById(R.id.answers_count);
        has_txt = (TextView) rootView.findViewById(R.id.has_txt);
        voice = (NumImageView) rootView.findViewById(R.id.voice);
        pigai_anim = rootView.findViewById(R.id.pigai_anim);
        correct_layout = (PercentLinearLayout) rootView.findViewById(R.id.correct_layout);
        wrong_item = (ImageView) rootView.findViewById(R.id.wrong_item);
        helf_item = (ImageView) rootView.findViewById(R.id.half_item);
        right_item = (ImageView) rootView.findViewById(R.id.right_item);
        last_topic = (ImageView) rootView.findViewById(R.id.last_topic);
        next_topic = (ImageView) rootView.findViewById(R.id.next_topic);
        video = (NumTextView) rootView.findViewById(R.id.video);
    }

    /**
     * 初始化设置监听器
     */
    protected void initListener() {
        // Routes each scoring, navigation and essay-check control to onClick on this activity.
        article_layout.setOnClickListener(this);
        next_topic.setOnClickListener(this);
        last_topic.setOnClickListener(this);
        wrong_item.setOnClickListener(this);
        correct_layout.setOnClickListener(this);
        helf_item.setOnClickListener(this);
        right_item.setOnClickListener(this);
        iv_original_answer.setOnClickListener(this);

        video.setOnClickListener(this);
        // Back key handling from the base activity simply closes the screen.
        setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                finish();
            }
        });
        // Runs after the score badge fly-in animation ends: paging comes back on, the overlay
        // hides, and the view moves on to the next page.
        animUtils = AnimUtils.getInstance(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object mData, int position) {
                answer_pager.setPagingEnabled(true);
                pigai_anim.setVisibility(View.GONE);
                // Refreshes the badge from the map now that savePoint has stored the new score.
                if (!isSheetNow) setScore(subId);
                if (handler == null) handler = new Handler();
                // The 100 ms delay lets the badge update before the page changes; count 1 lets the
                // last question advance onto the answer sheet.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isSheetNow) toNext(false, 1);
                    }
                }, 100);
            }
        });
        // Keeps subId, selectPosition, title and button states in step with the page shown.
        answer_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every index below the last is a question page; the last page is the answer sheet
                // added in showPigai.
                if (position < fragments.size() - 1) {
                    initNextLast(position);
                    util.isShowRightText(0);
                    // Colours the first two characters of the "n/N题" title; N is the page count
                    // minus the sheet page.
                    util.setMainTitleText(StringUtil.SpannableTextViewString(UIUtils.getContext(), R.color.theme_bg_1, 0, 2, String.format(page, position + 1 + "", fragments.size() - 1)));
                    subId = adapter.getSubs(position);
                    setScore(subId);
                    setGoneTitle(View.VISIBLE);
                } else {
                    // On the answer sheet, the score badge, bottom controls and title extras are
                    // hidden.
                    util.setMainTitleText("个人答题卡");
                    util.isShowRightText(8);
                    score_status.setVisibility(View.GONE);
                    setGoneTitle(View.GONE);
                    // sheetBack is taken before selectPosition is updated below, so it holds the
                    // page the user came from; left_tv on the sheet returns there.
                    sheetBack = selectPosition;

                }
                // Changing page always stops playback and resets the play icon of the last clip.
                MediaManager.pause();
                if (drawable != null && drawable.isRunning()) drawable.stop();
                if (viewanim != null) viewanim.setBackgroundResource(R.mipmap.pyuyinb);
                data = null;
                selectPosition = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Per-page extras are refreshed only once the pager is idle, so a swipe that
                // passes several pages does the work once.
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                    case ViewPager.SCROLL_STATE_SETTLING:
                        // Blocks taps and hides the overlays while the pages move.
                        isClickable = false;
                        rl_standard_reference_answer.setVisibility(View.GONE);
                        helf_layout.setVisibility(View.GONE);
                        voice_scroll.setVisibility(View.GONE);
                        voice.setVisibility(View.GONE);
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        // Voice list, voice count and text-note marker are reloaded only when the
                        // pager stops on a question page.
                        if (selectPosition < fragments.size() - 1) {
                            isSheetNow = false;
                            hasTxt();
                            setVoiceListener(subId);
                            setVoiceView();
                            setVoiceAdapter();
                            // Tells the recorder how many clips this subject already has.
                            pigai_voice.setPosition(voiceInfo != null ? voiceInfo.size() : 0);
                        }
                        // Re-enables the right, wrong, half and essay buttons that a scoring tap
                        // disabled.
                        initPointButton(true);
                        isClickable = true;
                        break;
                }
            }
        });
        setOnclick(ids, this);
        pigai_voice.setOnClickListener(this);
        voice.setOnClickListener(this);
        // Receives the result map posted by the handler-based pay call in requestPayInfo.
        mHandler = new Handler() {
            @SuppressWarnings("unused")
            public void handleMessage(Message msg) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                /**
                 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                switch (resultStatus) {
                    // Per the existing comment, 9000 is success; the essay is then submitted as a
                    // paid test (isFree 0).
                    case "9000":
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        submitArticleTest(0);
                        break;
                    // These two codes make payUtils ask the server for the order result instead of
                    // trusting the local result.
                    case "8000":
                    case "6004":
                        payUtils.requestPayResult("");
                        break;
                    // These codes show the memo text from the pay result and change nothing else.
                    case "6001":
                    case "5000":
                    case "6002":
                        Toast.makeText(UIUtils.getContext(), payResult.getMemo(), Toast.LENGTH_SHORT).show();
                        break;
                    // Any other code opens the pay result screen with mode 1.
                    default:
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        payUtils.skipResultActivity(PigaiNewFragment.this, 1);
                        break;
                }
            }
        };
        // Server-side pay-result check: flag 1 submits the essay; any other flag opens the result
        // screen with mode 2.
        payUtils.setListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object o) {
                dismissWaitDialog();
                if (o != null) {
                    Gson gson = GsonUtils.newInstance();
                    PayResult result = gson.fromJson(gson.toJson(o), PayResult.class);
                    switch (result.getFlag()) {
                        case 1:
                            submitArticleTest(0);
                            break;
                        default:
                            payUtils.skipResultActivity(PigaiNewFragment.this, 2);
                            break;
                    }
                }
            }

            @Override
            public void loginFailed(Object o) {
                dismissWaitDialog();
            }
        });
    }

    /**
     * 初始化数据
     */
    protected void initData() {
        // Creates the shared helpers and empty lists before the request below can fill them.
        payUtils = new PayUtils();
        resultDao = new ArticleResultDao();
        marks = new ArrayList<>();
        utils = RealmUtils.getInstance();
        scores = new HashMap<>();
        paths = new ArrayList<>();
        subIds = new ArrayList<>();
        fragments = new ArrayList<>();
        // Student, class and homework ids from the launching intent; every request and storage key
        // here is built from them.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            studentId = bundle.getString("studentId");
            studentName = bundle.getString("studentName");
            classId = bundle.getString("classId");
            homeWorkId = bundle.getString("homeWorkId");
        }
        Utils.hasRecord(this, this);
        int permission;
        // From API 23 on, storage access is asked at runtime; the homework is only requested once
        // access is granted or once onRequestPermissionsResult runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permission = ActivityCompat.checkSelfPermission(UIUtils.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder alterDiaglog = new AlertDialog.Builder(UIUtils.getContext());
                alterDiaglog.setIcon(R.mipmap.ic_launcher);
                alterDiaglog.setTitle("申请授权");
                alterDiaglog.setMessage("作业批改，需要使用存储权限，是否同意?");
                alterDiaglog.setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Records consent before the system prompt; the result comes back to
                        // onRequestPermissionsResult under Constant.READ_EXTERNAL_STORAGE.
                        SPTool.saveInt("PERMISSION_EXTER_STORGE", 1);
                        ActivityCompat.requestPermissions(PigaiNewFragment.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constant.READ_EXTERNAL_STORAGE);
                    }
                });
                alterDiaglog.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SPTool.saveInt("PERMISSION_EXTER_STORGE", 0);
                        Toast.makeText(UIUtils.getContext(), "授权失败，作业批改不能正常使用。", Toast.LENGTH_SHORT).show();
                    }
                });
                alterDiaglog.show();
            } else {
                // Permission already held: the local folder is created and the homework is loaded
                // straight away.
                FileUtil.mkDir();
                request();
            }
        } else {
            // Below API 23 no runtime prompt is shown; the stored consent flag alone decides
            // whether the homework loads.
            if (SPTool.getInt("PERMISSION_EXTER_STORGE", 0) == 1) {
                FileUtil.mkDir();
                request();
            } else {
                Toast.makeText(UIUtils.getContext(), "作业批改不能正常使用。请在设置中打开存储权限。", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Sends the current page's essay for an automated check; isFree is 1 when a free check is used
     * and 0 otherwise.
     */
    public void submitArticleTest(final int isFree) {
        // A fresh test id on each call; if the server answers with code 400500 it is kept so the
        // result can be fetched later.
        final String testId = UUID.randomUUID().toString();
        // The same five-part key is used for the stored result, the pending test id and the video
        // file name, so all stay tied to one user, student, homework, subject and class.
        final String key = String.format("%s-%s-%s-%s-%s", idUserNo, studentId, homeWorkId, subId, classId);
        showWaitDialog();
        Map param = new HashMap();
        param.put("sLoginTicket", ticket);
        param.put("isFree", isFree);
        param.put("testId", testId);
        Map article = new HashMap();
        article.put("title", adapter.contentTitle(selectPosition));
        article.put("content", adapter.content(selectPosition));
        article.put("artType", adapter.compositionType(selectPosition));
        article.put("authorId", studentId);
        param.put("article", article);
        // The request is signed from the current timestamp through MD5.getSign.
        final String timestamp = String.valueOf(System.currentTimeMillis());
        param.put("timestamp", timestamp);
        param.put("sign", MD5.getSign(timestamp));
        param.put("classId", classId);
        subArticleImp = (SubArticleImp) BusinessFactory.getInstance().getBusinessInstance(SubArticleImp.class);
        subArticleImp.setParameters(param);
        // Network callbacks for the essay submission.
        subArticleImp.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object o) {
                dismissWaitDialog();
                if (o != null) {
                    ArticleResultDao resultDao = new ArticleResultDao();
                    // Clears any pending test id, so the next tap does not take the re-query path.
                    SPTool.saveString(key, "");
                    // Replaces any older stored result for this key instead of adding a second
                    // one.
                    if (resultDao.hasResults(key)) {
                        resultDao.deleteFromKey(key);
                    }
                    resultDao.saveResult(gson.toJson(o), key);
                    // Marks this result as requested by the teacher for this key.
                    SPTool.saveBoolean(key + "useByTeacher", true);
                    // Refreshes the free and paid counts, since this check used one of them.
                    requestTestPrice();
                    skipToArticleTest();
                }
            }

            @Override
            public void loginFailed(Object o) {
                // Counts are refreshed even on failure, so the next prompt shows current numbers.
                dismissWaitDialog();
                requestTestPrice();
                if (o != null) {
                    EtResponse response = (EtResponse) o;
                    ToastUtil.showShort(UIUtils.getContext(), response.getMsg());
                    // Keeps the test id under the key; the next essay-check tap then takes
                    // freeType 4 and fetches the result with requeztArticle.
                    if (response.getCode() == 400500) SPTool.saveString(key, testId);
                }
            }
        });
        subArticleImp.doBusiness();
    }

    /**
     * Stores the pay SDK response so onResume can act on it after control returns to this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseResp resp) {
        this.resp = resp;
    }

    /**
     * Refreshes the note and essay markers, which other screens may have changed, and handles a
     * pending pay response.
     */
    @Override
    public void onResume() {
        // Skipped on the answer sheet, which shows neither marker.
        if (adapter != null && selectPosition < adapter.getCount() - 1) {
            hasTxt();
            hasArticle();
        }
        // errCode 0 asks the server for the order result; -2 shows the cancel message; any other
        // value opens the result screen.
        if (resp != null) {
            if (resp.errCode == 0) {
                payUtils.requestPayResult("");
            } else if (resp.errCode == -2) {
                ToastUtil.showShort(UIUtils.getContext(), "已取消支付");
            } else {
                payUtils.skipResultActivity(this, 1);
            }
            // Cleared so the same response is not handled again on a later resume.
            resp = null;
        }
        super.onResume();
    }

    /**
     * Opens the stored essay-check result for the current subject, located by the five-part key.
     */
    private void skipToArticleTest() {
        // Clears the stored pay id for this user before leaving.
        SPTool.saveString("weixinPayId" + idUserNo, "");
        Intent intent = new Intent(PigaiNewFragment.this, GetArticleActivity.class);
        intent.putExtra("key", String.format("%s-%s-%s-%s-%s", idUserNo, studentId, homeWorkId, subId, classId));
        startActivity(intent);
    }

    /**
     * Loads the current page's clips and shows the voice button with their count, or hides it when
     * there are none.
     */
    private void setVoiceView() {
        voiceInfo = adapter.getVoice(selectPosition);
        if (voiceInfo != null && voiceInfo.size() > 0) {
            voice.setVisibility(View.VISIBLE);
            voice.setNum(voiceInfo.size());
        } else {
            voice.setVisibility(View.GONE);
        }
        hasArticle();
    }

    /**
     * Shows the essay-result button only when a stored result exists for the current subject's
     * key.
     */
    private void hasArticle() {
        String key = String.format("%s-%s-%s-%s-%s", idUserNo, studentId, homeWorkId, subId, classId);
        if (resultDao.hasResults(key)) {
            article_layout.setVisibility(View.VISIBLE);
        } else {
            article_layout.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter is created once and then only handed each page's clip list.
     */
    private void setVoiceAdapter() {
        if (voiceAdapter == null) {
            voiceAdapter = new BaseRecyclerAdapter(voiceInfo, R.layout.voice_item, VoiceItemHolder.class, this);
            voice_recycle.setAdapter(voiceAdapter);
        } else {
            voiceAdapter.setmDatas(voiceInfo);
        }
    }

    /**
     * Sets the enabled look of the previous and next arrows and shows the essay-check button only
     * for type 6 subjects.
     */
    private void initNextLast(int position) {
        if (position == 0) {
            last_topic.setSelected(false);
        } else {
            last_topic.setSelected(true);
        }
        // fragments.size() - 2 is the last question, because the answer sheet takes the final
        // slot.
        if (position == fragments.size() - 2) {
            next_topic.setSelected(false);
        } else {
            next_topic.setSelected(true);
        }
        // Uses the adapter's subject type for this page, the same value that is later passed on to
        // other screens.
        type = adapter.getType(position);
        if(type == 6){
            correct_layout.setVisibility(View.VISIBLE);
        }else{
            correct_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the question-only controls together; the essay-result button is always hidden
     * here and hasArticle shows it again later.
     */
    private void setGoneTitle(int visiable) {
        rootView.findViewById(R.id.sheet_title).setVisibility(visiable);
        rootView.findViewById(R.id.bottom_layout).setVisibility(visiable);
        rootView.findViewById(R.id.original_topic).setVisibility(visiable);
        article_layout.setVisibility(View.GONE);
        iv_original_answer.setVisibility(visiable);
    }

    /**
     * 请求学生作业题目
     */
    private void request() {
        // Loads the student's homework; the answer comes back to loginSuccess or loginFailed on
        // this activity.
        Map map = new HashMap();
        map.put("sLoginTicket", ticket);
        map.put("userId", studentId);
        map.put("workId", homeWorkId);
        map.put("classId", classId);
        // Sends 0 for the corrected flag.
        map.put("corrected", 0);
        showWaitDialog();
        // Kept in the base class field so onDestroy can cancel it.
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(QryClassStudentHomeworkImp.class);
        business.setParameters(map);
        business.setRequestListener(this);
        business.doBusiness();
    }

    /**
     * 设置分数
     */
    private void setScore(String subId) {
        // Turns the saved score for a subject into the badge: blue "正确" for 100, "错误" for 0 or 00,
        // otherwise the number with a percent sign.
        String score = scores.get(subId);//取已保存的分数
        if (StringUtil.isNotEmpty(score)) {
            score_status.setVisibility(View.VISIBLE);
            if (StringUtil.isEqual(score, "100")) {//正确
                score_status.setBackgroundResource(R.drawable.border_line_background_corners_blue_10);
                score_status.setText("正确");
                score_title.setText("");
                this.score = "";
            } else if (StringUtil.isEqual(score, "0") || StringUtil.isEqual(score, "00")) {//错误
                score_status.setBackgroundResource(R.drawable.wrong_status_draw);
                score_status.setText("错误");
                score_title.setText("");
                this.score = "";
            } else {//半对
                score_status.setBackgroundResource(R.drawable.half_status_draw);
                score_status.setText(score + "%");
                score_title.setText("");
                this.score = "";
            }
        } else {//没有设置分数
            // No saved score: the badge is hidden; the typed buffer is cleared here as in every
            // branch.
            score_status.setVisibility(View.GONE);
            score_title.setText("");
            this.score = "";
        }
    }

    /**
     * 音频开始播放
     *
     * @param v_anim
     * @param data
     */
    private void startVoice(View v_anim, VoiceInfo data) {
        // Stops the animation and progress bar of whatever clip was playing before starting or
        // toggling.
        if (drawable != null) {
            drawable.stop();
            viewanim.setBackgroundResource(R.mipmap.pyuyinb);
        }
        if (this.data != null) {
            ProgressBar pb = (ProgressBar) rootView.findViewWithTag(this.data.getPath() + "pb");
            if (pb != null)
                pb.setVisibility(View.GONE);
        }
        MediaManager.pause();
        // A second tap on the clip already playing only stops it.
        if (this.data != null && StringUtil.isEqual(this.data.getPath(), data.getPath())) {
            this.data = null;
        } else {
            // The play icon stays hidden and the progress bar, found by the tag path + "pb", stays
            // visible until onPrepared runs.
            this.data = data;
            viewanim = v_anim;
            viewanim.setVisibility(View.GONE);
            ProgressBar pb = (ProgressBar) rootView.findViewWithTag(this.data.getPath() + "pb");
            if (pb != null) {
                pb.setVisibility(View.VISIBLE);
            }
            // When playback finishes, the animation stops, the icon is reset and the current clip
            // is forgotten.
            MediaManager.playSound(data.getPath(), new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    drawable.stop();
                    viewanim.setBackgroundResource(R.mipmap.pyuyinb);
                    PigaiNewFragment.this.data = null;
                }
            }, this);
        }
    }

    /**
     * 语音点评监听
     *
     * @param subId
     */
    private void setVoiceListener(String subId) {
        // Registers the recorder callback for this subject; it receives the recording length and
        // the saved file path.
        pigai_voice.setAudioFinishRecorderListener(subId, new VoiceView.AudioFinishRecorderListener() {
            @Override
            public void onFinished(String time, String position) {
                // New recordings are added to the shared path list.
                paths.add(position);
                // The subject id is taken from the file name: for ".../123-x.amr" the last path
                // piece is "123-x.amr" and its first "-" piece is "123".
                String[] splites = position.split("[/]");
                String index = null;
                if (splites.length > 0)
                    index = splites[splites.length - 1];
                if (StringUtil.isNotEmpty(index)) {
                    splites = index.split("[-]");
                    String subId = null;
                    if (splites.length > 0)
                        subId = splites[0];
                    if (StringUtil.isNotEmpty(subId)) {
                        // The index in subIds is also the pager position, because subIds and the
                        // answer pages are filled in the same order.
                        int select = subIds.indexOf(subId);
                        adapter.upDataVoice(select, time, position);
                        // The visible list is refreshed only when the recording belongs to the
                        // page now shown.
                        if (select == selectPosition) {
                            setVoiceView();
                            setVoiceAdapter();
                        }
                    }
                }
                // Updates the recorder with the clip count of the current page.
                pigai_voice.setPosition(voiceInfo != null ? voiceInfo.size() : 0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Nothing responds until the homework has loaded and the pager adapter exists.
        if (!isLoad || adapter == null) return;
        // Taps during a swipe are dropped.
        if (!isClickable) return;
        switch (v.getId()) {
            case R.id.voice:
                if (voice_scroll.getVisibility() == View.VISIBLE)
                    voice_scroll.setVisibility(View.GONE);
                else
                    voice_scroll.setVisibility(View.VISIBLE);
                break;
            // Confirm button of the essay-check prompt: freeType 0 opens the pay window with
            // payType 2, 1 submits as free, any other value submits as paid.
            case R.id.submit:
                if (freeType == 0) {
                    payType = 2;
                    payWindow = new PayWindow(this, rootView);
                    payWindow.setPriceText(priceInfo.getPrice());
                    payWindow.show();
                } else if (freeType == 1) {
                    submitArticleTest(1);
                } else {
                    submitArticleTest(0);
                }
                // The prompt is closed and dropped after either button.
                windowUtils.cancel();
                windowUtils = null;
                break;
            case R.id.cancle:
                windowUtils.cancel();
                windowUtils = null;
                break;
            // Jumps to the answer sheet, which is always the last page.
            case R.id.right_tv:
                answer_pager.setCurrentItem(adapter.getCount() - 1);
                break;
            // On the answer sheet this returns to the question left from (sheetBack); on any other
            // page it closes the screen.
            case R.id.left_tv:
                if (adapter != null && selectPosition == adapter.getCount() - 1)
                    answer_pager.setCurrentItem(sheetBack);
                else
                    finish();
                break;
            // Opens the question text with the student's answers for this page.
            case R.id.original_topic:
                ArrayList<Answers> answerses = adapter.getMyAnswer(selectPosition);
                String attachId = adapter.getAttachId(selectPosition);
                Intent original = new Intent(PigaiNewFragment.this, TopicActivity.class);
                String outType = adapter.getOutType(selectPosition);
                // An attach id of "0" counts as none.
                if (StringUtil.isEqual(attachId, "0")) {
                    attachId = "";
                }
                // The parent attach id is passed only for child subjects, which loginSuccess marks
                // with out type "5".
                if (StringUtil.isNotEmpty(attachId)) {
                    if (StringUtil.isEqual(outType, "5"))
                        original.putExtra("attachId", attachId);
                }
                original.putExtra("subId", subId);
                original.putExtra("type", type);
                original.putExtra("studentAnswer", answerses);
                startActivity(original);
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
            // Deletes the last typed digit; the percent sign is shown only while digits remain,
            // e.g. "75" becomes "7%".
            case R.id.number_remove:
                if (score.length() > 1) {
                    String s = score.substring(0, score.length() - 1);
                    score_title.setText(s + "%");
                    score = s;
                } else {
                    score = "";
                    score_title.setText(score);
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
            // Applies the typed percentage as a partial score with the half animation; an empty
            // buffer only closes the keypad.
            case R.id.number_finish:
                if (StringUtil.isNotEmpty(score)) {
                    // At most two digits can be typed, so the value is 0 to 99.
                    progress = Integer.parseInt(score);
                    answer_pager.setPagingEnabled(false);
                    initPointButton(false);
                    savePoint(score);
                    setScoreAnim(2);
                }
                // The keypad closes whether or not a score was applied.
                helf_layout.setVisibility(View.GONE);
                break;
            // Scores the page as 0; paging and the scoring buttons stay off until the animation
            // and the next settled page turn them back on.
            case R.id.wrong_item:
                answer_pager.setPagingEnabled(false);
                initPointButton(false);
                progress = 0;
                if (helf_layout.getVisibility() == View.VISIBLE)
                    helf_layout.setVisibility(View.GONE);
                savePoint("0");
                setScoreAnim(3);
                break;
            // Toggles the keypad; closing it throws away any typed digits.
            case R.id.half_item:
                if (helf_layout.getVisibility() == View.VISIBLE) {
                    score = "";
                    score_title.setText(score);
                    helf_layout.setVisibility(View.GONE);
                } else {
                    helf_layout.setVisibility(View.VISIBLE);
                }
                break;
            // Scores the page as 100, in the same way as the wrong button.
            case R.id.right_item:
                answer_pager.setPagingEnabled(false);
                initPointButton(false);
                progress = 100;
                if (helf_layout.getVisibility() == View.VISIBLE)
                    helf_layout.setVisibility(View.GONE);
                savePoint("100");
                setScoreAnim(1);
                break;
            // Automated essay check for the current page; checks run in order and the first
            // missing part shows its message.
            case R.id.correct_layout:
                String content = adapter.content(selectPosition);
                String compositiontitle = adapter.contentTitle(selectPosition);
                String compositionType = adapter.compositionType(selectPosition);
                List<String> picPaths = adapter.picPaths(selectPosition);
                // No text and no images: nothing was answered.
                if(StringUtil.isEmpty(content)&&(picPaths==null||picPaths.size()==0)){
                    ToastUtil.showShort(UIUtils.getContext(),"学生未作答，无法测评");
                    return;
                }
                // Image-only answers cannot be checked, since only text is sent.
                if(StringUtil.isEmpty(content)&&picPaths!=null&&picPaths.size()>0){
                    ToastUtil.showShort(UIUtils.getContext(),"图片答案无法测评");
                    return;
                }
                if(StringUtil.isEmpty(compositiontitle)){
                    ToastUtil.showShort(UIUtils.getContext(),"题目缺失，无法测评");
                    return;
                }
                if(StringUtil.isEmpty(compositionType)){
                    ToastUtil.showShort(UIUtils.getContext(),"文体缺失，无法测评");
                    return;
                }
                String subTxt = null;
                Spannable spannable = null;
                // Does nothing until requestTestPrice has loaded both the price and the remaining
                // counts.
                if (remain != null && priceInfo != null) {
                    // A pending test id saved after a code 400500 reply takes priority over every
                    // count.
                    String key = String.format("%s-%s-%s-%s-%s", idUserNo, studentId, homeWorkId, subId, classId);
                    final String testId = SPTool.getString(key, "");
                    if (StringUtil.isNotEmpty(testId)) {
                        freeType = 4;
                    } else if (remain.getFreeTimes() > 0) {
                        // Free checks left: the prompt highlights the count; with 3 left the "3"
                        // at offset 10 is coloured.
                        freeType = 1;
                        String title = String.format("你还可以免费自动批改%s次", String.valueOf(remain.getFreeTimes()));
                        spannable = StringUtil.SpannableTextViewString(this, R.color.theme_bg_1, 10, 10 + String.valueOf(remain.getFreeTimes()).length(), title);
                        subTxt = "确定";
                    } else if (remain.getCanTest() == 1) {
                        // Paid checks are allowed: with some left the prompt is shown, otherwise
                        // freeType 3 submits without a prompt.
                        if (remain.getFeeTime() > 0) {
                            // The count starts after the eight-character prefix, so offset 8 is
                            // used.
                            freeType = 2;
                            String title = String.format("你还可以自动批改%s次", String.valueOf(remain.getFeeTime()));
                            spannable = StringUtil.SpannableTextViewString(this, R.color.theme_bg_1, 8, 8 + String.valueOf(remain.getFeeTime()).length(), title);
                            subTxt = "确定";
                        } else {
                            freeType = 3;
                        }
                    } else {
                        // No free or paid checks left: the prompt shows the price and a pay
                        // button; the price follows a seven-character prefix.
                        freeType = 0;
                        String title = String.format("自动批改需支付%s元", String.valueOf(priceInfo.getPrice()));
                        spannable = StringUtil.SpannableTextViewString(this, R.color.theme_bg_1, 7, 7 + String.valueOf(priceInfo.getPrice()).length(), title);
                        subTxt = "去支付";
                    }
                    // Types 0, 1 and 2 wait for the prompt's confirm button (submit case); 4
                    // re-queries and 3 submits at once.
                    if (freeType != 3 && freeType != 4) {
                        windowUtils = new WindowUtils(PigaiNewFragment.this, rootView);
                        windowUtils.setCancelText("取消");
                        windowUtils.setSubmitText(subTxt);
                        windowUtils.setTitleText(spannable);
                        windowUtils.show();
                    } else if (freeType == 4) {
                        // Fetches the result of the earlier submission instead of sending a new
                        // one.
                        requeztArticle(testId);
                    } else {
                        // freeType 3 sends the essay as paid.
                        submitArticleTest(0);
                    }
                }
                break;
            case R.id.txt:
                // The text-note screen opens only once the subjects have loaded.
                if(subIds==null||subIds.size()<=0) break;
                Intent pigaiText = new Intent(PigaiNewFragment.this, TxtReviewActivity.class);
                pigaiText.putExtra("subType", type);
                // This key has no separators, unlike the five-part key; hasTxt reads the note
                // under the same key.
                String key = idUserNo + studentId + subId;
                pigaiText.putExtra("key", key);
                startActivity(pigaiText);
                break;
            case R.id.last_topic:
                // Moves back one page, or says this is already the first question.
                if (selectPosition > 0)
                    answer_pager.setCurrentItem(selectPosition - 1);
                else
                    ToastUtil.showShort(UIUtils.getContext(), "已经是第一道题了");
                break;
            // Count 2 keeps the next button from reaching the answer sheet.
            case R.id.next_topic:
                toNext(true, 2);
                break;
            // Loads the reference answer for this page each time before toggling the panel.
            case R.id.iv_original_answer:
                tv_answer_from_teacher.setText(adapter.getAnswer(selectPosition));
                if (rl_standard_reference_answer.getVisibility() == View.VISIBLE) {
                    rl_standard_reference_answer.setVisibility(View.GONE);
                } else {
                    rl_standard_reference_answer.setVisibility(View.VISIBLE);
                }
                break;
            // Opens video review with the subject text, its material text and a file name built
            // from the five-part key.
            case R.id.video:
                Intent videoCorrect = new Intent(this, VideoCorrectActivity.class);
                videoCorrect.putExtra("trunk",adapter.getTrunk(selectPosition));
                videoCorrect.putExtra("materialTrunk",adapter.getMaterialTrunk(selectPosition));
                String fileName = String.format("%s-%s-%s-%s-%s.mp4", idUserNo, studentId, homeWorkId, subId, classId);
                videoCorrect.putExtra("fileName",fileName);
                startActivity(videoCorrect);
                break;
            case R.id.article_layout:
                skipToArticleTest();
                break;
        }
    }

    /**
     * Fetches the result of an earlier essay submission by its test id.
     */
    private void requeztArticle(final String testId) {
        Map map = new HashMap();
        map.put("sLoginTicket", ticket);
        map.put("testId", testId);
        showWaitDialog();
        qryArticleImp = (QryArticleImp) BusinessFactory.getInstance().getBusinessInstance(QryArticleImp.class);
        qryArticleImp.setParameters(map);
        qryArticleImp.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object o) {
                dismissWaitDialog();
                if (o != null) {
                    // On success the result is stored exactly as after a new submission, and the
                    // pending id is cleared.
                    String key = String.format("%s-%s-%s-%s-%s", idUserNo, studentId, homeWorkId, subId, classId);
                    ArticleResultDao resultDao = new ArticleResultDao();
                    SPTool.saveString(key, "");
                    SPTool.saveBoolean(key + "useByTeacher", true);
                    if (resultDao.hasResults(key)) resultDao.deleteFromKey(key);
                    resultDao.saveResult(gson.toJson(o), key);
                    requestTestPrice();
                    skipToArticleTest();
                }
            }

            @Override
            public void loginFailed(Object o) {
                dismissWaitDialog();
                requestTestPrice();
                if (o != null) {
                    EtResponse response = (EtResponse) o;
                    // A code of -1 clears the pending id, so the next tap makes a fresh choice of
                    // free, paid or pay.
                    if (response.getCode() == -1) {
                        SPTool.saveString(String.format("%s-%s-%s-%s-%s", idUserNo, studentId, homeWorkId, subId, classId), "");
                    }
                    ToastUtil.showShort(UIUtils.getContext(), response.getMsg());
                }
            }
        });
        qryArticleImp.doBusiness();
    }

    /**
     * Appends a digit only while fewer than two are typed: "7" then "5" gives "75%" and a third
     * digit is ignored.
     */
    private void setPointTxt(String num) {
        // The label is refreshed even when the digit is dropped.
        if (score.length() < 2)
            score += num;
        score_title.setText(score + "%");
    }

    /**
     * Turns the four scoring controls on or off together.
     */
    private void initPointButton(boolean isClick) {
        wrong_item.setClickable(isClick);
        right_item.setClickable(isClick);
        helf_item.setClickable(isClick);
        correct_layout.setClickable(isClick);
    }

    /**
     * Saves a score in the map and in Realm with the flag "1"; showPigai reads back the same flag.
     */
    private void savePoint(String score) {
        // Nothing is saved without a current subject id.
        if (StringUtil.isNotEmpty(subId)) {
            scores.put(subId, score);
            utils.saveScore(subId, studentId, homeWorkId, score, "1", classId);
        }
    }

    // type: 1 正确, 2 半对, 3 错误
    private void setScoreAnim(int type) {
        // Chooses the frame animation and the badge image that startAnim flies to the score badge.
        animationDrawable = null;
        int res = 0;
        if (type == 1) {
            animationDrawable = (AnimationDrawable) UIUtils.getDrawable(R.drawable.right_anim);
            res = R.mipmap.right0025;
        } else if (type == 2) {
            animationDrawable = (AnimationDrawable) UIUtils.getDrawable(R.drawable.half_anim);
            res = R.mipmap.hright0025;
        } else if (type == 3) {
            animationDrawable = (AnimationDrawable) UIUtils.getDrawable(R.drawable.wrong_anim);
            res = R.mipmap.wrong0025;
        }
        pigai_anim.setVisibility(View.VISIBLE);
        pigai_anim.setBackground(animationDrawable);
        if (animationDrawable != null && animationDrawable.isRunning()) animationDrawable.stop();
        if (animationDrawable != null) animationDrawable.start();
        // Total play time is the sum of all frame durations: three frames of 50 ms give 150 ms.
        int duration = 0;
        for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
            duration += animationDrawable.getDuration(i);
        }
        // Stops the frame animation after its full run and then starts the badge fly-in; onDestroy
        // removes this pending task.
        if (handler == null) handler = new Handler();
        final int finalRes = res;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pigai_anim.setBackground(null);
                if (animationDrawable != null) {
                    animationDrawable.stop();
                    animationDrawable = null;
                }
                startAnim(finalRes);
            }
        }, duration);
    }

    /**
     * Moves one page forward when selectPosition < getCount() - count; with five questions and the
     * sheet (6 pages), count 2 stops at index 4 and count 1 lets index 4 reach the sheet.
     */
    private void toNext(boolean isShow, int count) {
        if (adapter != null) {
            // The toast is shown only for the button press (isShow); the automatic advance stays
            // silent at the end.
            if (selectPosition < adapter.getCount() - count)
                answer_pager.setCurrentItem(selectPosition + 1);
            else if (isShow)
                ToastUtil.showShort(UIUtils.getContext(), "已经是最后一道题了");
        }
    }

    /**
     * Starts the badge fly-in from where the frame animation was shown toward score_status; its
     * end triggers the callback set up in initListener.
     */
    private void startAnim(int res) {
        int[] start_location = new int[2];
        pigai_anim.getLocationInWindow(start_location);
        animUtils.addCart(main_ll, start_location, pigai_anim.getWidth(), pigai_anim.getHeight(), score_status, res, this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }

    /**
     * Shows the text-note marker when a note is stored under user id + student id + subject id.
     */
    private void hasTxt() {
        String txt = SPTool.getString(idUserNo + studentId + subId, "");
        if (StringUtil.isEmpty(txt)) {
            has_txt.setVisibility(View.GONE);
        } else {
            has_txt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the pager once the subjects are loaded and restores the first page's state.
     */
    private void showPigai() {
        dismissWaitDialog();
        // The answer sheet is added last, after every question page.
        StudentWorkNewFragment fragment = new StudentWorkNewFragment();
        fragments.add(fragment);
        util.setMainTitleText(StringUtil.SpannableTextViewString(UIUtils.getContext(),
                R.color.theme_bg_1, 0, 2, String.format(page, "1", fragments.size() - 1)));
        // Keeps one page on each side in memory.
        answer_pager.setOffscreenPageLimit(1);
        adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        answer_pager.setAdapter(adapter);
        // Starts on the first question.
        subId = adapter.getSubs(0);
        selectPosition = 0;
        setVoiceListener(subId);
        setVoiceView();
        setVoiceAdapter();
        pigai_voice.setPosition(voiceInfo != null ? voiceInfo.size() : 0);
        // Restores scores saved earlier for this student, homework and class, so badges survive a
        // restart.
        List<PointStatus> points = utils.queryPoint(studentId, homeWorkId, "1", classId);
        for (int i = 0; i < points.size(); i++) {
            PointStatus point = points.get(i);
            if (StringUtil.isNotEmpty(point.getSubId()))
                scores.put(point.getSubId(), point.getScore());
        }
        setScore(subId);
        hasTxt();
        initNextLast(selectPosition);
        // Until another page is chosen, the sheet's back button returns to the first question.
        sheetBack = selectPosition;
    }

    /**
     * Homework loaded: builds one answer page per gradable subject, then refreshes the price data
     * and shows the pager.
     */
    @Override
    public void loginSuccess(Object response) {
        if (response != null) {
            isLoad = true;
            // The parsed bean is also kept in RetrievalCondition; onDestroy clears it.
            StudentHomeWorkExplainBean explain = gson.fromJson(gson.toJson(response), StudentHomeWorkExplainBean.class);
            RetrievalCondition.setExplainBean(explain);
            List<HomeworkExplain> units = explain.getPkgs();
            if (units != null) {
                String subid;
                for (HomeworkExplain unit : units) {// 单元
                    List<SubjectBean> datas = unit.getSubjects();
                    // A subject with children gets one page per child; a subject without children
                    // gets a page of its own.
                    for (SubjectBean detail : datas) {
                        List<SubjectBean> xdatas = detail.getSubjects();
                        if (xdatas != null && xdatas.size() > 0) {//判断子题
                            for (SubjectBean mark : xdatas) {
                                // Types 2, 3 and 7 get no page, as the existing comment says; the
                                // same filter applies at the top level below.
                                if (!StringUtil.isEqual(mark.getType(), "2") && !StringUtil.isEqual(mark.getType(), "3") && !StringUtil.isEqual(mark.getType(), "7")) {//只限试题
                                    // Any type 6 subject turns on the comment request.
                                    if(StringUtil.isEqual(mark.getType(), "6")){
                                        isComment = true;
                                    }
                                    subid = mark.getSubId();
                                    // Prefers a local copy named
                                    // subId-user-homework-class-student-index.png; otherwise the
                                    // URL is stored with "|picUrl-" and the subject id.
                                    if (mark.getApics() != null && mark.getApics().size() > 0) {//优先使用本地图片
                                        for (int i = 0; i < mark.getApics().size(); i++) {
                                            String url = (String) mark.getApics().get(i);
                                            String name = subid + "-" + idUserNo + "-" + homeWorkId + "-" + classId + "-" + studentId + "-" + i + ".png";
                                            if (FileUtil.isFileExists(BitmapUtil.path + name)) {
                                                paths.add((BitmapUtil.path + name));
                                            } else {
                                                paths.add(url + "|picUrl-" + subid);
                                            }
                                        }
                                    }
                                    // Children get out type "5", their parent's id as attach id
                                    // and the parent's text as material, which the topic screen
                                    // uses.
                                    String outType = "5";
                                    mark.setOutType(outType);
                                    mark.setAttachId(detail.getSubId());
                                    mark.setMaterialTrunk(detail.getTrunk());//设置材料
                                    AnswerItemNewFragment fragment = new AnswerItemNewFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("marked", mark);
                                    bundle.putString("subId", subid);
                                    bundle.putString("classId", classId);
                                    bundle.putString("homeWorkId", homeWorkId);
                                    bundle.putString("studentId", studentId);
                                    fragment.setArguments(bundle);
                                    // subIds, fragments and marks are added together, so their
                                    // indexes stay aligned with the pager.
                                    subIds.add(subid);
                                    fragments.add(fragment);
                                    marks.add(mark);
                                    // Adds up to four stored voice paths for this subject.
                                    putVoice(subid);
                                }
                            }
                        } else {
                            // Same filter for a top-level subject that has no children; no out
                            // type or attach id is set.
                            if (!StringUtil.isEqual(detail.getType(), "2") && !StringUtil.isEqual(detail.getType(), "3") && !StringUtil.isEqual(detail.getType(), "7")) {//只限试题
                                if(StringUtil.isEqual(detail.getType(), "6")){
                                    isComment = true;
                                }
                                subid = detail.getSubId();
                                if (detail.getApics() != null && detail.getApics().size() > 0) {//优先使用本地图片
                                    for (int i = 0; i < detail.getApics().size(); i++) {
                                        String url = (String) detail.getApics().get(i);
                                        String name = subid + "-" + idUserNo + "-" + homeWorkId + "-" + classId + "-" + studentId + "-" + i + ".png";
                                        if (FileUtil.isFileExists(BitmapUtil.path + name)) {
                                            paths.add((BitmapUtil.path + name));
                                        } else {
                                            paths.add(url + "|picUrl-" + subid);
                                        }
                                    }
                                }
                                AnswerItemNewFragment fragment = new AnswerItemNewFragment();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("marked", detail);
                                bundle.putString("subId", subid);
                                bundle.putString("classId", classId);
                                bundle.putString("homeWorkId", homeWorkId);
                                bundle.putString("studentId", studentId);
                                fragment.setArguments(bundle);
                                subIds.add(subid);
                                fragments.add(fragment);
                                marks.add(detail);
                                putVoice(subid);
                            }
                        }
                    }
                }
                // Comment items are only needed when a type 6 subject is present.
                if(isComment){
                    requestComment();
                }
                requestTestPrice();
                showPigai();
            }

        } else {
            // A null response keeps every tap disabled.
            isLoad = false;
        }
    }

    /**
     * Loads the comment list into RetrievalCondition; a failure is ignored.
     */
    private void requestComment() {
        Map map = new HashMap();
        map.put("sLoginTicket", ticket);
        commentImp = (CommentImp) BusinessFactory.getInstance().getBusinessInstance(CommentImp.class);
        commentImp.setParameters(map);
        commentImp.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object o) {
                if (o != null) {
                    ArrayList<CommentItem> commentItem = gson.fromJson(gson.toJson(o), new TypeToken<ArrayList<CommentItem>>() {}.getType());
                    RetrievalCondition.setComment(commentItem);
                }
            }

            @Override
            public void loginFailed(Object o) {

            }
        });
        commentImp.doBusiness();
    }

    /**
     * Creates an order for the chosen pay method and starts payment with the returned info.
     */
    public void requestPayInfo() {
        Map map = new HashMap();
        map.put("sLoginTicket", ticket);
        // payType 1 uses the handler-based pay call below; any other value uses the wechatPay
        // call.
        map.put("payType", payType);
        Map infoMap = new HashMap();
        // The price is only included once requestTestPrice has loaded it.
        if (priceInfo != null) {
            infoMap.put("priceId", priceInfo.getPriceId());
            infoMap.put("price", priceInfo.getPrice());
        }
        map.put("orderinfo", infoMap);
        final String timestamp = String.valueOf(System.currentTimeMillis());
        map.put("timestamp", timestamp);
        map.put("sign", MD5.getSign(timestamp));
        // Uses the static instance, which refers to this activity while it is alive.
        fragment.showWaitDialog();
        articleImp = (ArticleTestImp) BusinessFactory.getInstance().getBusinessInstance(ArticleTestImp.class);
        articleImp.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object o) {
                dismissWaitDialog();
                if (o != null) {
                    PayInfo info = gson.fromJson(gson.toJson(o), PayInfo.class);
                    payUtils.setInfo(info);
                    // The handler-based call reports through mHandler; the other method reports
                    // through an event handled in onResume.
                    if (payType == 1) {
                        payUtils.zhifubPay(PigaiNewFragment.this, mHandler);
                    } else {
                        payUtils.wechatPay(PigaiNewFragment.this);
                    }
                }
            }

            @Override
            public void loginFailed(Object o) {
                dismissWaitDialog();
            }
        });
        articleImp.setParameters(map);
        articleImp.doBusiness();
    }

    /**
     * Loads the price and the remaining free and paid counts for this class; the essay-check
     * button reads them.
     */
    public void requestTestPrice() {
        Map param = new HashMap();
        param.put("sLoginTicket", ticket);
        // Always sends area code "0".
        param.put("areaCode", "0");
        param.put("classId", classId);
        priceImp = (TestPriceImp) BusinessFactory.getInstance().getBusinessInstance(TestPriceImp.class);
        priceImp.setParameters(param);
        priceImp.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object o) {
                if (o != null) {
                    RenewalBean renewals = gson.fromJson(gson.toJson(o), RenewalBean.class);
                    // Both values are replaced together on success; a failure keeps the old ones.
                    priceInfo = renewals.getPriceInfo();
                    remain = renewals.getRemain();
                }
            }

            @Override
            public void loginFailed(Object o) {

            }
        });
        priceImp.doBusiness();
    }

    /**
     * Adds the first stored voice paths of a subject to paths, at most four: six records add four
     * paths.
     */
    private void putVoice(String subId) {
        RealmResults<VoiceInfo> results = utils.queryVoice(subId, idUserNo, studentId, homeWorkId, classId);
        if (results != null && results.size() > 0) {
            int count = 4;
            if (results.size() < 4)
                count = results.size();
            for (int i = 0; i < count; i++) {
                VoiceInfo info = results.get(i);
                paths.add(info.getPath());
            }
        }
    }

    /**
     * Marks that the sheet event arrived, which stops the automatic advance after scoring.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StudentHomeWorkExplainBean rs) {
        isSheetNow = true;
    }

    /**
     * Homework request failed: taps stay disabled and a failure message is shown.
     */
    @Override
    public void loginFailed(Object response) {
        isLoad = false;
        dismissWaitDialog();
        ToastUtil.showShort(this, "请求题目失败");
    }

    /**
     * Shared item callback for pay-window rows, voice clip rows and coded callbacks that pass a
     * null view.
     */
    @Override
    public void onItemClick(View view, Object mData, int position) {
        if (view != null) {
            VoiceInfo data;
            switch (view.getId()) {
                // Both pay-method rows pass the pay type as the item data.
                case R.id.wechat_layout:
                case R.id.zhifb_layout:
                    payType = (int) mData;
                    break;
                case R.id.tv_pay:
                    if (payType >= 0) {
                        requestPayInfo();
                    } else {
                        ToastUtil.showShort(UIUtils.getContext(), "请选择支付方式");
                    }
                case R.id.off:
                    if (payWindow != null) {
                        payWindow.cancel();
                    }
                    payWindow = null;
                    break;
                // Deleting a clip stops playback, removes the file, the path entry, the adapter
                // item and the Realm record, then refreshes the counts.
                case R.id.iv_delete:
                    data = (VoiceInfo) mData;
                    if (drawable != null) {
                        drawable.stop();
                        viewanim.setBackgroundResource(R.mipmap.pyuyinb);
                    }
                    MediaManager.pause();
                    this.data = null;
                    File file = new File(data.getPath());
                    if (file.exists()) {
                        file.delete();
                    }
                    if (paths != null && paths.contains(data.getPath())) {//去掉全局
                        paths.remove(data.getPath());
                    }
                    adapter.removeVoice(selectPosition, data);
                    utils.removeVoice(data);
                    voiceAdapter.notifyDataSetChanged();
                    // The count from the list adapter drives both the recorder position and the
                    // badge number.
                    int count = voiceAdapter.getItemCount();
                    pigai_voice.setPosition(count);
                    // When the last clip is gone, the voice button and the list are hidden.
                    if (count > 0)
                        voice.setNum(count);
                    else {
                        voice.setVisibility(View.GONE);
                        voice_scroll.setVisibility(View.GONE);
                    }
                    break;
                // Any other row view starts or stops playback of its clip.
                default://音频播放
                    data = (VoiceInfo) mData;
                    startVoice(view, data);
                    break;
            }
        } else {
            // With no view, the position field carries a code: 333 re-runs the storage check and
            // 666 sets isLoad from the boolean data.
            switch (position) {
                case 333:
                    Utils.hasReadExternal(this, this);
                    break;
                case 666:
                    isLoad = (boolean) mData;
                    break;
            }
        }

    }


    /**
     * Stores the user's answers to the record and storage prompts and continues the flow each one
     * started.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Record permission is saved per user; the storage check runs next whether or not it
            // was granted.
            case Constant.RECORD_AUDIO:
                if (grantResults.length > 0) {
                    int grantResult = grantResults[0];
                    boolean granted = grantResult == PackageManager.PERMISSION_GRANTED;
                    SPTool.saveBoolean(idUserNo + "record_audio", granted);
                    SPTool.saveInt("PERMISSION_OF_RECORD_AUDIO", 1);
                    // Any non-empty result here also sets the stored storage consent flag to 1.
                    SPTool.saveInt("PERMISSION_EXTER_STORGE", 1);
                    Utils.hasReadExternal(this, this);
                } else {
                    SPTool.saveBoolean(idUserNo + "record_audio", false);
                    SPTool.saveInt("PERMISSION_OF_RECORD_AUDIO", 0);
                    Utils.hasReadExternal(this, this);
                }
                break;
            // The storage result always creates the folder and loads the homework; only the saved
            // flags differ between grant and denial.
            case Constant.READ_EXTERNAL_STORAGE:
                FileUtil.mkDir();
                if (grantResults.length > 0) {
                    int grantResult = grantResults[0];
                    boolean granted = grantResult == PackageManager.PERMISSION_GRANTED;
                    SPTool.saveBoolean(idUserNo + "read_external", granted);
                    SPTool.saveInt("PERMISSION_EXTER_STORGE", 1);
                    request();
                } else {
                    SPTool.saveBoolean(idUserNo + "read_external", false);
                    SPTool.saveInt("PERMISSION_EXTER_STORGE", 0);
                    request();
                }
                break;
        }
    }

    /**
     * Clears shared static state and stops media, pending UI tasks and network calls when the
     * screen closes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // These holders are static, so they are reset to keep the old data away from the next
        // screen.
        RetrievalCondition.setExplainBean(null);
        RetrievalCondition.setPayInfo(null);
        MediaManager.pause();
        data = null;
        MediaManager.release();
        // Asks every page to drop its data before the lists are emptied.
        if (adapter != null) adapter.clear();
        if (fragments != null) {
            for (BaseFragment fragment : fragments) {
                if (fragment != null)
                    fragment.clearData();
            }
            fragments.clear();
            fragments = null;
        }
        subIds.clear();
        if (marks != null) {
            for (SubjectBean mark : marks) {
                if (mark != null) {
                    mark.cancel();
                }
            }
            marks.clear();
            marks = null;
        }
        if (voiceInfo != null) {
            for (VoiceInfo info : voiceInfo) {
            }
            voiceInfo.clear();
            voiceInfo = null;
        }
        // Drops the static reference to this activity.
        fragment = null;
        if (business != null) {
            business.cancel();
            business = null;
        }
        if (pigai_voice != null) {
            pigai_voice.cancel();
            pigai_voice = null;
        }
        if (animUtils != null) {
            animUtils.cancel();
            animUtils = null;
        }
        // Removes pending animation and auto-advance tasks so they do not touch released views.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        mHandler = null;
        if (answer_pager != null) {
            answer_pager.removeAllViews();
            answer_pager.clearOnPageChangeListeners();
            answer_pager = null;
        }
        if(priceImp!=null){
            priceImp.cancel();
            priceImp = null;
        }
        if(subArticleImp!=null){
            subArticleImp.cancel();
        }
        if(articleImp!=null){
            articleImp.cancel();
        }
        if(payUtils!=null){
            payUtils.cancle();
        }
        if(commentImp!=null){
            commentImp.cancel();
        }
        System.gc();
        System.runFinalization();
    }

    /**
     * Playback is ready: hides the clip's progress bar and starts the play animation on its icon.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (this.data != null) {
            ProgressBar pb = (ProgressBar) rootView.findViewWithTag(this.data.getPath() + "pb");
            if (pb != null)
                pb.setVisibility(View.GONE);
        }
        if (viewanim != null) {
            viewanim.setVisibility(View.VISIBLE);
            viewanim.setBackgroundResource(R.drawable.play);
            // The play drawable is kept so later taps and page changes can stop it.
            drawable = (AnimationDrawable) viewanim.getBackground();
            drawable.start();
        }
    }

    /**
     * Receiver that shows the record-permission prompt from API 23 on when RECORD_AUDIO is
     * missing; the answer comes back to onRequestPermissionsResult under Constant.RECORD_AUDIO.
     */
    public class Record_Audio_Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int permission = ActivityCompat.checkSelfPermission(UIUtils.getContext(), Manifest.permission.RECORD_AUDIO);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    AlertDialog.Builder alterDiaglog = new AlertDialog.Builder(UIUtils.getContext());
                    alterDiaglog.setIcon(R.mipmap.ic_launcher);
                    alterDiaglog.setTitle("申请授权");
                    alterDiaglog.setMessage("爱语文进行语音点评，需要使用录音权限，是否同意?");
                    alterDiaglog.setPositiveButton("同意", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Stores consent before the system prompt is shown.
                            SPTool.saveInt("PERMISSION_OF_RECORD_AUDIO", 1);
                            ActivityCompat.requestPermissions(PigaiNewFragment.this, new String[]{Manifest.permission.RECORD_AUDIO}, Constant.RECORD_AUDIO);
                        }
                    });
                    alterDiaglog.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SPTool.saveInt("PERMISSION_OF_RECORD_AUDIO", 0);
                            Toast.makeText(UIUtils.getContext(), "授权失败，语音点评不能正常使用。", Toast.LENGTH_SHORT).show();
                        }
                    });
                    alterDiaglog.show();
                }
            }
        }
    }
}
