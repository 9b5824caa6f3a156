/*
 * Plays a teaching-skill contest video and shows the newest three discussion comments with a reply
 * box. Unbought videos may only preview part of the video, and starting a share unlocks full
 * playback. onCreate reads the intent extras and asks for the first page of comments. Whether that
 * request succeeds or fails, its callback runs initMedia, so the player is only built and started
 * after the request returns. The shared state is discInfo, a list capped at three items, with
 * commentCount as the total. Both change on reply responses and on DiscInfo EventBus events;
 * isShare links the share callbacks to onResume.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.explore.video;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.DiscInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.Discuss;
import com.velronex.educhina.educhinaproject_teacher.beans.FreeFile;
import com.velronex.educhina.educhinaproject_teacher.beans.PxVideos;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.DiscussImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.ReplyImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.share.UMShareManager;
import com.velronex.educhina.educhinaproject_teacher.common.util.GsonUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.L;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.LandLayoutVideo;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.SampleListener;
import com.velronex.educhina.educhinaproject_teacher.module.activity.OrderActivity;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.pigai.CommentActivity;
import com.velronex.educhina.educhinaproject_teacher.module.holder.DescHolder;
import com.google.gson.Gson;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.CanLearnListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One activity handles clicks, keyboard actions, text changes, touches, list item clicks, request
 * results, title back presses, share callbacks and the player's preview-limit callback, so most of
 * its methods are reached from outside rather than called here.
 */
public class PlaySkillActivity extends AppCompatActivity implements CanLearnListener
        , View.OnClickListener, TextView.OnEditorActionListener, TextWatcher, View.OnTouchListener,
        OnRecyclerViewItemClickListener, OnRequestListener, OnCodeBack, UMShareListener{
    private LandLayoutVideo detailPlayer;
    private TitleManageUtil util;
    /**
     * isPause becomes true once videoPause runs, and onPrepared then pauses playback that finishes
     * preparing late. isShare is set when a share starts and is read by onResume.
     */
    private boolean isPause, isShare;

    private OrientationUtils orientationUtils;
    private PxVideos videoData;
    /**
     * Read once when the activity is constructed, then sent as sLoginTicket with both the
     * discussion request and every reply request.
     */
    protected String ticket = SPTool.getString("ticket", "");
    private TextView disc_title;
    private ArrayList<DiscInfo> discInfo;
    private BaseRecyclerAdapter adapter;
    private RecyclerView disc_recycle;
    private BaseBusinessImp business, discussBusiness;
    private EditText et_folder_name;
    /**
     * Mirrors the text box through onTextChanged. reply() empties it before sending, and a failed
     * send refills it from the box, so an empty value blocks a second send.
     */
    private String reply;
    /**
     * Stays -1 when no video was passed, and reply() refuses to send while id is negative.
     */
    private int id = -1;
    /**
     * 0 means a new top-level comment. Otherwise it holds the id of the comment being replied to,
     * set by onItemClick and reset after each successful reply.
     */
    private int idReferComment;
    private PopupWindow popWindow;
    private FreeFile file;
    private Gson gson;
    private View more_comment;
    /**
     * Adapter position of the comment being replied to, or -1 when none is chosen. A second tap on
     * the same position cancels the reply.
     */
    private int oldPosition = -1;
    protected InputMethodManager imm;
    private View activity_detail_player;
    private GSYVideoOptionBuilder gsyVideoOption;
    private PopupWindow resumeWindow;
    /**
     * Total number of comments on the server, which can exceed the three held in discInfo. It
     * drives the title count and whether the more-comments entry is shown.
     */
    private int commentCount;
    private PercentRelativeLayout share_layout;
    private TextView video_name, tv_to_buy;
    /**
     * Contest number passed in the intent; it only appears, formatted by StringUtil.foematInteger,
     * in the share title.
     */
    private int number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_skill_layout);
        EventBus.getDefault().register(this);
        initView();
        initData();
        initListener();
        initTitle();
    }

    private void initView() {
        gson = GsonUtils.newInstance();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        detailPlayer = (LandLayoutVideo) findViewById(R.id.detail_player);
        disc_title = (TextView) findViewById(R.id.disc_title);
        video_name = (TextView) findViewById(R.id.video_name);
        et_folder_name = (EditText) findViewById(R.id.et_folder_name);
        tv_to_buy = (TextView) findViewById(R.id.tv_to_buy);
        disc_recycle = (RecyclerView) findViewById(R.id.disc_recycle);
        disc_recycle.setLayoutManager(new LinearLayoutManager(disc_recycle.getContext()));
        more_comment = findViewById(R.id.more_comment);
        activity_detail_player = findViewById(R.id.activity_detail_player);
        share_layout = (PercentRelativeLayout) findViewById(R.id.share_layout);
    }

    private void initData() {
        // Without extras or a videoData entry, no request is made and initMedia is never reached,
        // so the player stays unconfigured.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            videoData = (PxVideos) bundle.getSerializable("videoData");
            number = bundle.getInt("number");
        }
        if (videoData != null) {
            id = videoData.getvId();
            video_name.setText(videoData.getName());
            file = new FreeFile();
            // Share content is built from the contest number and the video's name, with the app's
            // share thumbnail as icon.
            file.setFreeFileTitle(String.format("全国语文教育硕士教学技能大赛第%s届比赛视频，邀您共赏!!!", StringUtil.foematInteger(String.valueOf(number))));
            // The share link carries this video's vId and the app type T as query parameters.
            file.setFreeFileUrl(String.format("%sshare/article_video?vId=%s&apptype=%s", "https://www.edu-portal.example/isvc/", videoData.getvId(), "T"));
            file.setFreeFileDesc(videoData.getName());
            file.setIcon(R.mipmap.share_thumb);
            // The buy button shows the video's price; tapping it opens OrderActivity with the same
            // videoData.
            tv_to_buy.setText(String.format("¥%s元去购买", String.valueOf(videoData.getPrice())));
            initDiscuss();
        }
    }

    /**
     * Requests page 1 of the comments for this video with gtype 13. The activity itself is the
     * listener, so loginSuccess or loginFailed follows and both start the player.
     */
    private void initDiscuss() {
        Map comment = new HashMap();
        comment.put("sLoginTicket", ticket);
        comment.put("nClassId", id);
        comment.put("currpage", "1");
        comment.put("gtype", "13");
        // Only three comments are fetched, which is why every later update keeps discInfo at three
        // entries.
        comment.put("pageSize", 3);
        discussBusiness = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(DiscussImp.class);
        discussBusiness.setRequestListener(this);
        discussBusiness.setParameters(comment);
        discussBusiness.doBusiness();
    }

    /**
     * Builds the player options and applies them to detailPlayer, then starts playback. It needs
     * videoData to be non-null and runs once for each discussion request result.
     */
    private void initMedia() {
        orientationUtils = new OrientationUtils(this, detailPlayer);
        orientationUtils.setEnable(false);
        gsyVideoOption = new GSYVideoOptionBuilder();
        // An unbought video (isBuy 0) gets this activity as its CanLearnListener and a max time of
        // 60, so onPlayComplete can cut the preview short. setVideoResume later removes both.
        if (videoData.getIsBuy() == 0) {
            gsyVideoOption.setCanLearnListener(this);
            gsyVideoOption.setMaxTime(60);
        }
        gsyVideoOption
                .setIsTouchWiget(false)
                .setIsTouchWigetFull(!(videoData.getIsBuy() == 0))
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1)
                .setUrl(videoData.getVideo())
                .setCacheWithPlay(false)
                .setStandardVideoAllCallBack(new SampleListener(){
                    @Override
                    public void onPlayError(String url, Object... objects) {
                        super.onPlayError(url, objects);
                        L.e("视频加载失败");
                        detailPlayer.clickStartIcon();
                    }

                    @Override
                    public void onClickResume(String url, Object... objects) {
                        super.onClickResume(url, objects);
                    }

                    @Override
                    public void onClickResumeFullscreen(String url, Object... objects) {
                        super.onClickResumeFullscreen(url, objects);
                    }

                    @Override
                    public void onClickStop(String url, Object... objects) {
                        super.onClickStop(url, objects);
                    }

                    @Override
                    public void onClickStopFullscreen(String url, Object... objects) {
                        super.onClickStopFullscreen(url, objects);
                    }

                    @Override
                    public void onPrepared(String url, Object... objects) {
                        Debuger.printfError("***** onPrepared **** " + objects[0]);
                        Debuger.printfError("***** onPrepared **** " + objects[1]);
                        super.onPrepared(url, objects);
                        // If the activity was paused while the video was still preparing, it is
                        // paused as soon as it becomes ready instead of playing in the background.
                        if (isPause) {
                            videoPause();
                        }
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        Debuger.printfError("***** onEnterFullscreen **** " + objects[0]);
                        Debuger.printfError("***** onEnterFullscreen **** " + objects[1]);
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                    }

                    @Override
                    public void onClickStartError(String url, Object... objects) {
                        super.onClickStartError(url, objects);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[0]);
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[1]);
                        // Leaving full screen puts the orientation helper back to portrait.
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo();
                        }
                    }
                }).setLockClickListener(new LockClickListener(){
            @Override
            public void onClick(View view, boolean lock) {
                if (orientationUtils != null) {
                }
            }
        }).build(detailPlayer);
        detailPlayer.getFullscreenButton().setOnClickListener(this);
        detailPlayer.getTitleTextView().setVisibility(View.GONE);
        detailPlayer.getBackButton().setVisibility(View.GONE);
        // Starts playback right after the options are built.
        detailPlayer.clickStartIcon();
    }

    private void initTitle() {
        util = new TitleManageUtil(this, 0);
        util.isShowLeftImage(0);
        util.setLeftImage(R.mipmap.back);
        util.setMainTitleText(videoData != null ? videoData.getName() : "");
        util.isShowRightText(0);
        util.setRightText("分享");
        util.initTitleClickListener(this);

    }

    private void initListener() {
        findViewById(R.id.tv_share).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        more_comment.setOnClickListener(this);
        et_folder_name.setOnEditorActionListener(this);
        et_folder_name.addTextChangedListener(this);
        tv_to_buy.setOnClickListener(this);
        findViewById(R.id.tv_create).setOnTouchListener(this);
    }

    @Override
    public void onBackPressed() {
        if (orientationUtils != null)
            orientationUtils.backToProtVideo();
        if (StandardGSYVideoPlayer.backFromWindowFull(this))
            return;
        super.onBackPressed();
    }

    @Override
    public void onPlayComplete() {
        videoPause();
        if (detailPlayer.isIfCurrentIsFullscreen()) {
            detailPlayer.clearFullscreenLayout();
        }
        initPop(View.VISIBLE);
    }

    private void initPop(int visible) {
        share_layout.setVisibility(visible);

    }

    private void videoPause() {
        try {
            // onVideoPause is only called when the manager's last state equals
            // CURRENT_STATE_NORMAL, but isPause is set either way so onPrepared can still pause
            // late.
            if(detailPlayer!=null&&GSYVideoManager.instance().getLastState()==GSYVideoPlayer.CURRENT_STATE_NORMAL) {
                detailPlayer.onVideoPause();
            }
            isPause = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_ll:
            case R.id.cancel:
                if (popWindow != null)
                    popWindow.dismiss();
                break;
            case R.id.left_img:
            case R.id.cancle:
                onCodeBack();
                break;
            case R.id.tv_share:
            case R.id.right_tv:
                shareVideo();
                break;
            case R.id.iv_back:
                share_layout.setVisibility(View.GONE);
                break;
            // "Continue playing" in the resume dialog hides the share overlay and the dialog.
            case R.id.submit:
                initPop(View.GONE);
                if (resumeWindow != null)
                    resumeWindow.dismiss();
                break;
            case R.id.share_qq:
                // Each share target uses the same FreeFile from initData with this activity as
                // listener, so onStart sets isShare before the user leaves the app.
                if (file != null)
                    UMShareManager.shareAnswerOrExam(SHARE_MEDIA.QQ, PlaySkillActivity.this, file, 2, this);
                break;
            case R.id.tv_to_buy:
                if (videoData != null) {
                    Intent intent = new Intent(this, OrderActivity.class);
                    intent.putExtra("videoData", videoData);
                    startActivity(intent);
                }
                break;
            case R.id.more_comment:
                // CommentActivity gets the three loaded comments and the total, using request code
                // 0. onActivityResult then redraws the list, which EventBus events may have
                // changed meanwhile.
                Intent intent = new Intent(this, CommentActivity.class);
                intent.putExtra("courseId", "");
                intent.putExtra("nClassId", String.valueOf(id));
                intent.putExtra("gtype", "13");
                intent.putExtra("discList", discInfo);
                intent.putExtra("commentCount", commentCount);
                startActivityForResult(intent, 0);
                break;
            case R.id.fullscreen:
                // Enters full screen only when the player's current state is not 3, turning the
                // orientation helper first.
                if (detailPlayer.getCurrentState() != 3) {
                    orientationUtils.resolveByClick();
                    detailPlayer.startWindowFullscreen(this, true, true);
                }
                break;
            case R.id.share_qq_zone:
                if (file != null)
                    UMShareManager.shareAnswerOrExam(SHARE_MEDIA.QZONE, PlaySkillActivity.this, file, 2, this);
                break;
            case R.id.share_wx:
                if (file != null)
                    UMShareManager.shareAnswerOrExam(SHARE_MEDIA.WEIXIN, PlaySkillActivity.this, file, 2, this);
                break;
            case R.id.share_wx_zone:
                if (file != null)
                    UMShareManager.shareAnswerOrExam(SHARE_MEDIA.WEIXIN_CIRCLE, PlaySkillActivity.this, file, 2, this);
                break;
            case R.id.share_sina:
                if (file != null)
                    UMShareManager.shareAnswerOrExam(SHARE_MEDIA.SINA, PlaySkillActivity.this, file, 2, this);
                break;
        }
    }

    /**
     * The share board is inflated once and reused. It fills the screen, is focusable and has a
     * background, so a tap outside it closes it.
     */
    private void shareVideo() {
        if (popWindow == null) {
            View view = UIUtils.inflate(R.layout.share_board_land);
            popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            initShareView(view);
        }
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAtLocation(activity_detail_player, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Each button and the board's own root send clicks back to onClick; main_ll and cancel dismiss
     * the board.
     */
    private void initShareView(View view) {
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.share_qq).setOnClickListener(this);
        view.findViewById(R.id.share_wx_zone).setOnClickListener(this);
        view.findViewById(R.id.share_qq_zone).setOnClickListener(this);
        view.findViewById(R.id.share_sina).setOnClickListener(this);
        view.findViewById(R.id.share_wx).setOnClickListener(this);
        view.findViewById(R.id.main_ll).setOnClickListener(this);
        view.setOnClickListener(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean isSearch = false;
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                reply();
                isSearch = true;
                break;
        }
        return isSearch;
    }

    private void reply() {
        // Needs non-empty text and a known video. Clearing reply first means a repeat trigger,
        // such as the next touch event on the send button, finds it empty and sends nothing.
        if (StringUtil.isNotEmpty(reply) && id >= 0) {
            reply = "";
            requestReply();
        }
    }

    private void requestReply() {
        // This local map hides the reply field, which is why the failure callback writes
        // PlaySkillActivity.this.reply.
        Map reply = new HashMap();
        reply.put("sLoginTicket", ticket);
        reply.put("nClassId", id);
        reply.put("sCommentText", et_folder_name.getText().toString());
        reply.put("gtype", "13");
        reply.put("idReferComment", idReferComment);
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(ReplyImp.class);
        // The text sent is read from the box, not from the reply field, which has already been
        // cleared.
        business.setRequestListener(new OnRequestListener(){
            @Override
            public void loginSuccess(Object obj) {
                DiscInfo info = gson.fromJson(gson.toJson(obj), DiscInfo.class);
                // A new top-level comment goes to the front and the last one is dropped beyond
                // three. For example, with three comments and a new one, the list grows to four
                // and the oldest is removed.
                if (idReferComment == 0) {
                    if (discInfo != null) {
                        discInfo.add(0, info);
                        if (discInfo.size() > 3)
                            discInfo.remove(discInfo.size() - 1);
                    }
                    ++commentCount;
                    initDisc();
                } else {
                    discInfo.add(oldPosition, info);
                    discInfo.remove(oldPosition + 1);
                    adapter.notifyItemChanged(oldPosition);
                }
                // After any success the box, hint, reply target, keyboard and chosen position are
                // all reset, so the next send is a top-level comment.
                et_folder_name.setText("");
                et_folder_name.setHint("请输入评论");
                idReferComment = 0;
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                oldPosition = -1;
            }

            @Override
            public void loginFailed(Object obj) {
                // On failure the box text is copied back into reply, so Done or the send button
                // can retry.
                PlaySkillActivity.this.reply = et_folder_name.getText().toString();
            }
        });
        business.setParameters(reply);
        business.doBusiness();
    }

    private void initDisc() {
        if (disc_title != null) {
            // For commentCount 5 the text has six characters, and index 2 to the end, " (5)", gets
            // the default text color. The size argument is 1% of the display width, for example 10
            // on a 1080-pixel screen.
            String disc = String.format("点评 (%s)", String.valueOf(commentCount));
            Spannable spannable = StringUtil.SpannableTextViewString(this, R.color.default_text, 2,
                    disc.length(), disc, (int) (UIUtils.getDisplayWidth() * .01));
            disc_title.setText(spannable);
        }
        // More than three comments means the server has some that are not shown here, so the link
        // to the full list appears.
        if (commentCount > 3) {
            more_comment.setVisibility(View.VISIBLE);
        } else
            more_comment.setVisibility(View.GONE);
        setAdapter();
    }

    /**
     * The first call creates the adapter with DescHolder rows and this activity as item listener.
     * Later calls hand it the current discInfo.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter(discInfo, R.layout.desc_info, DescHolder.class, this);
            disc_recycle.setAdapter(adapter);
        } else
            adapter.setmDatas(discInfo);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Keeps reply in step with every edit; it is the field reply() checks before sending.
        reply = charSequence + "";
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.tv_create:
                reply();
                break;
        }
        return false;
    }

    @Override
    public void onItemClick(View view, Object object, int position) {
        switch (view.getId()) {
            case R.id.micro_scrollView:
                // The micro_scrollView item passes a height instead of a comment. With the pivot
                // at the top, height 300 and a layout height of 600 give a scaleY of 0.5,
                // shrinking the player upward.
                int height = (int) object;
                ViewGroup.LayoutParams lp = detailPlayer.getLayoutParams();
                detailPlayer.setPivotY(0);
                // A layout height of 0 would divide by zero, so the scale is set to 0 instead.
                if(lp.height!=0)
                    detailPlayer.setScaleY((float) height / lp.height);
                else
                    detailPlayer.setScaleY(0);
                detailPlayer.setLayoutParams(lp);
                break;
            default:
                DiscInfo data = (DiscInfo) object;
                // Tapping the comment already chosen, while the keyboard is active, cancels the
                // reply target and hides the keyboard.
                if (oldPosition == position && imm.isActive()) {
                    idReferComment = 0;
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    et_folder_name.setHint("请输入评论..");
                    oldPosition = -1;
                } else {
                    findViewById(R.id.input_layout).setVisibility(View.VISIBLE);
                    idReferComment = data.getIdCommentNo();
                    imm.toggleSoftInput(2, 0);
                    et_folder_name.requestFocus();
                    et_folder_name.setHint("请输入回复..");
                    oldPosition = position;
                }
                break;
        }
    }

    /**
     * Takes DiscInfo events on the main thread and ignores them until the first comment page has
     * loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DiscInfo disc) {
        if (discInfo == null) {
            return;
        }
        // Top-level comments from elsewhere go to the front, are trimmed to three and increase the
        // total, as a local reply does.
        if (disc.getIdReferComment() == 0) {
            discInfo.add(0, disc);
            if (discInfo.size() > 3)
                discInfo.remove(discInfo.size() - 1);
            ++commentCount;
        } else {
            DiscInfo microDisc;
            for (int i = 0; i < discInfo.size(); i++) {
                microDisc = discInfo.get(i);
                if (microDisc.getIdCommentNo() == disc.getIdCommentNo()) {
                    discInfo.add(i, disc);
                    discInfo.remove(i + 1);
                }
            }
        }
        // Only the adapter is told; the title count is redrawn on the next initDisc, such as after
        // returning from CommentActivity.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loginSuccess(Object obj) {
        if (obj != null) {
            Discuss discuss = gson.fromJson(gson.toJson(obj), Discuss.class);
            discInfo = discuss.getDiscussInfo();
            commentCount = discuss.getnCount();
            initDisc();
        }
        // The player starts whether or not comments came back.
        initMedia();
    }

    @Override
    public void loginFailed(Object obj) {
        initMedia();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share library must see every activity result. Request code 0 is the CommentActivity
        // return, after which the list and count are redrawn.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0)
            initDisc();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a share in progress, a true video:<vId> preference lifts the preview limit and
        // hides the overlay; otherwise playback restarts. After a share, onResult unlocks instead.
        if (!isShare) {
            if (videoData != null &&
                    SPTool.getBoolean(String.format("video:%s", String.valueOf(videoData.getvId())), false))
                setVideoResume(true);
            else
                videoResume();
        } else
            onResult();
    }

    /**
     * Clears the video:<vId> flag, so it is used up once, and removes the preview limit from both
     * the option builder and the live player by setting the max and free time to -1.
     */
    private void setVideoResume(boolean isDissmiss) {
        SPTool.saveBoolean(String.format("video:%s", String.valueOf(videoData.getvId())),false);
        if (isDissmiss)
            initPop(View.GONE);
        if (gsyVideoOption != null) {
            gsyVideoOption.setCanLearnListener(null);
            gsyVideoOption.setMaxTime(-1);
        }
        if (detailPlayer != null) {
            detailPlayer.setFreeTime(-1);
            detailPlayer.setCanLearnListener(null);
            detailPlayer.setIsTouchWigetFull(true);
        }
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
    }

    /**
     * Runs on returning from a share: the limit is lifted while the overlay stays up, the share is
     * recorded and the resume dialog is offered.
     */
    private void onResult() {
        setVideoResume(false);
        saveShareStatus();
        resumePlay();
    }

    private void resumePlay() {
        if (resumeWindow == null) {
            View view = UIUtils.inflate(R.layout.public_layout_land);
            resumeWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            initResumeListener(view);
        }
        resumeWindow.setFocusable(true);
        resumeWindow.setOutsideTouchable(true);
        resumeWindow.setBackgroundDrawable(new BitmapDrawable());
        // The dialog only appears while the share overlay is visible, which is the case when the
        // preview limit was reached before sharing.
        if (share_layout != null && share_layout.getVisibility() == View.VISIBLE)
            resumeWindow.showAtLocation(activity_detail_player, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void initResumeListener(View view) {
        TextView cancel = (TextView) view.findViewById(R.id.cancle);
        cancel.setOnClickListener(this);
        cancel.setText("关闭");
        TextView submit = (TextView) view.findViewById(R.id.submit);
        submit.getPaint().setFakeBoldText(true);
        submit.setOnClickListener(this);
        submit.setText("继续播放");
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText("分享视频!\n\n您可以免费观看本视频");
    }

    /**
     * Sets RetrievalCondition.openVideo and appends this vId to a dash-separated string stored
     * under the user's shareVideo key. For example "-12" becomes "-12-34" for vId 34; repeat
     * shares append the id again.
     */
    private void saveShareStatus() {
        if (videoData != null) {
            RetrievalCondition.openVideo = true;
            String idUserNo = SPTool.getString("idUserNo", "");
            String vIds = SPTool.getString(String.format("%s-shareVideo", idUserNo),"");
            vIds += "-"+videoData.getvId();
            SPTool.saveString(String.format("%s-shareVideo", idUserNo), vIds);
        }
    }

    /**
     * Restarts playback by pressing the player's start icon.
     */
    private void videoResume() {
        if (detailPlayer != null) {
            detailPlayer.clickStartIcon();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        GSYVideoPlayer.releaseAllVideos();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        if (popWindow != null)
            popWindow.dismiss();
        popWindow = null;

        if (resumeWindow != null)
            resumeWindow.dismiss();
        resumeWindow = null;

        if (business != null)
            business.cancel();
        business = null;

        if (discussBusiness != null)
            discussBusiness.cancel();
        discussBusiness = null;
    }

    @Override
    public void onCodeBack() {
        if (orientationUtils != null)
            orientationUtils.backToProtVideo();
        if (!StandardGSYVideoPlayer.backFromWindowFull(this)) {
            finish();
        }
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        Log.e("share", "onStart");
        isShare = true;
        if (popWindow != null)
            popWindow.dismiss();
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {

    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // A failed or cancelled share clears isShare, so onResume only restarts playback and the
        // preview limit stays.
        isShare = false;
        Log.e("share", "onError");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        isShare = false;
        Log.e("share", "onCancel");
    }
}
