/*
 * Plays the video passed in the launching intent's "videoData" extra in a fullscreen player.
 * Unpaid videos get playback capped with setMaxTime(60) and have their touch controls turned off.
 * When the player calls onPlayComplete, the video pauses and a popup offers sharing, buying or
 * leaving. Sharing goes through UMShareManager with this activity as listener, and its callbacks
 * only set isShare; onResume then lifts the cap after a share or when a stored per-video flag is
 * set. The back key, quitting fullscreen and the back/title views all end in onCodeBack, which
 * finishes the activity.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.explore.video;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.FreeFile;
import com.velronex.educhina.educhinaproject_teacher.beans.PxVideos;
import com.velronex.educhina.educhinaproject_teacher.common.share.UMShareManager;
import com.velronex.educhina.educhinaproject_teacher.common.util.L;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.LandLayoutVideo;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.SampleListener;
import com.velronex.educhina.educhinaproject_teacher.module.activity.OrderActivity;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.CanLearnListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 播放视频
 *
 */
public class PlayVideoActivity extends AppCompatActivity implements OnCodeBack, CanLearnListener, View.OnClickListener, UMShareListener {

    /**
     * Set only in initData. It stays null when the extra is missing, and then no player options
     * are built and most methods skip their work.
     */
    private PxVideos videoData;//要播放的视频数据
    private TextView tvTitle;
    private View rootView;
    private LandLayoutVideo detailPlayer;
    //分享
    private PopupWindow popWindow,resumePlayWindow,shareWindow;


    //外部辅助的旋转，帮助全屏
    private OrientationUtils orientationUtils;
    //是否已暂停
    private boolean isPause;

    /**
     * resume_layout is only read in resumePlay and shown only when non-null; view holds the
     * purchase/share popup layout inflated in initPop.
     */
    private View resume_layout,view;
    /**
     * Kept as a field so setVideoResume can later clear the cap and listener that initData put on
     * the builder.
     */
    private GSYVideoOptionBuilder gsyVideoOption;
    // 是否在分享
    private boolean isShare;
    /**
     * initView must run before initData and initListener, because both use tvTitle and initData
     * builds its options onto detailPlayer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_video_layout);
        initView();
        initData();
        initListener();
        initTitle();
    }

    protected void initTitle() {

    }

    public void initView() {
        rootView = findViewById(R.id.rootView);
        detailPlayer = (LandLayoutVideo) findViewById(R.id.detail_player);
        tvTitle = (TextView) findViewById(R.id.tv_title);

    }

    public void initListener() {

        tvTitle.setOnClickListener(this);
    }

    /**
     * 监听物理返回键
     */
    @Override
    public void onBackPressed() {
        // The back key skips the default behaviour; it restores orientation, leaves window
        // fullscreen and finishes through onCodeBack.
        onCodeBack();
    }
    public void initData() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            videoData = (PxVideos) bundle.getSerializable("videoData");
            if (videoData != null) {
                String url = videoData.getVideo();
                String title = videoData.getName();
                tvTitle.setText(title);
                //外部辅助的，用于使用手机的陀螺仪全屏
                orientationUtils = new OrientationUtils(this, detailPlayer);
                //是否需要跟随系统旋转
                orientationUtils.setEnable(false);
                gsyVideoOption = new GSYVideoOptionBuilder();
                // A getIsBuy() of 0 marks an unpaid video. Only then does this activity register
                // as CanLearnListener with a max time of 60, so onPlayComplete is wired only for
                // unpaid videos.
                if (videoData.getIsBuy() == 0) {
                    gsyVideoOption.setCanLearnListener(this);
                    gsyVideoOption.setMaxTime(60);
                }
                // Touch on the player, windowed and fullscreen, is enabled only when getIsBuy() is
                // non-zero, so an unpaid viewer gets no touch controls.
                gsyVideoOption
                        //未购买,屏蔽点击事件
                        .setIsTouchWiget(videoData.getIsBuy() != 0)
                        //未购买,全屏下屏蔽点击事件
                        .setIsTouchWigetFull(videoData.getIsBuy() != 0)
                        //是否根据视频尺寸，自动选择竖屏全屏或者横屏全屏，注意，这时候默认旋转无效
                        .setRotateViewAuto(false)
                        //锁屏默认自动横屏
                        .setLockLand(false)
                        //全屏动画
                        .setShowFullAnimation(false)
                        //设置是否显示锁屏按钮
                        .setNeedLockFull(true)
                        //滑动调整进度的比例
                        .setSeekRatio(1)
                        //设置播放的地址
                        .setUrl(url)
                        //边播边缓存
                        .setCacheWithPlay(false)
                        //播放的标题
                        .setVideoTitle(title)
                        .setStandardVideoAllCallBack(new SampleListener() {
                            @Override
                            public void onPlayError(String url, Object... objects) {
                                super.onPlayError(url, objects);
                                L.e("视频加载失败");
                                // On a load error it clicks the start icon again, the same call
                                // initData uses to begin playback.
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
                                // objects[0] and objects[1] are read without a length check, so
                                // the player must pass at least two extras here.
                                Debuger.printfError("***** onPrepared **** " + objects[0]);
                                Debuger.printfError("***** onPrepared **** " + objects[1]);
                                super.onPrepared(url, objects);
                                //开始播放了才能旋转和全屏
                                orientationUtils.resolveByClick();
                                detailPlayer.startWindowFullscreen(PlayVideoActivity.this, true, true);
                            }

                            @Override
                            public void onEnterFullscreen(String url, Object... objects) {
                                super.onEnterFullscreen(url, objects);
                                Debuger.printfError("***** onEnterFullscreen **** " + objects[0]);//title
                                Debuger.printfError("***** onEnterFullscreen **** " + objects[1]);//当前全屏player
                            }

                            @Override
                            public void onAutoComplete(String url, Object... objects) {
                                super.onAutoComplete(url, objects);

                            }

                            @Override
                            public void onClickStartError(String url, Object... objects) {
                                super.onClickStartError(url, objects);
                            }

                            // The video is only meant to be watched fullscreen, so leaving
                            // fullscreen ends the screen through onCodeBack.
                            @Override
                            public void onQuitFullscreen(String url, Object... objects) {
                                super.onQuitFullscreen(url, objects);
                                Debuger.printfError("***** onQuitFullscreen **** " + objects[0]);//title
                                Debuger.printfError("***** onQuitFullscreen **** " + objects[1]);//当前全屏player
                                //此处正确退出
                                onCodeBack();

                            }
                        }).setLockClickListener(new LockClickListener() {
                    @Override
                    public void onClick(View view, boolean lock) {
                        if (orientationUtils != null) {
                        }
                    }
                }).build(detailPlayer);
                //增加title
                detailPlayer.getTitleTextView().setVisibility(View.VISIBLE);
                detailPlayer.getTitleTextView().setText(title);
                //设置返回键
                detailPlayer.getBackButton().setVisibility(View.VISIBLE);

                // Starts playback right away; onPrepared then switches to fullscreen.
                detailPlayer.clickStartIcon();
            }

        }

    }
    @Override
    public void onCodeBack() {

        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }

        StandardGSYVideoPlayer.backFromWindowFull(this);
        Log.e(getClass().getName(), getClass().getName());
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        videoPause();
    }

    private void videoPause() {
        try {
            // Pauses at most once: isPause blocks repeat calls from onPause and onPlayComplete
            // until videoResume clears it. It acts only when the manager's last state is 0, and
            // any exception from the player is printed and swallowed.
            if (detailPlayer != null && GSYVideoManager.instance().getLastState() == 0 && !isPause) {
                isPause = true;
                detailPlayer.onVideoPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * There are three outcomes. After a share started, onResult unlocks and records it. Otherwise,
     * if the stored flag for a key such as "video:42" is true, setVideoResume(true) unlocks and
     * closes the popup. Otherwise the paused video resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isShare) {//没有在分享
            if (videoData != null && SPTool.getBoolean(String.format("video:%s", String.valueOf(videoData.getvId())), false)) {
                setVideoResume(true);
            } else {
                videoResume();
            }
        } else {
            onResult();
        }
        // Reset after every resume so the share branch runs once per share.
        isShare = false;
        Log.e("share", "onResume");
    }

    /**
     * 视频分享結果
     */
    private void onResult() {
        // Passes false so the purchase popup stays open; the submit button closes it later.
        setVideoResume(false);
        saveShareStatus();
        resumePlay();
    }

    private void videoResume() {
        if (detailPlayer != null) {
            isPause = false;

            detailPlayer.onVideoResume();
        }
    }

    /**
     * Releases all players and dismisses the three popups before super.onDestroy, so no popup
     * window outlives the activity.
     */
    @Override
    public void onDestroy() {
        GSYVideoPlayer.releaseAllVideos();

        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        if (popWindow != null) {
            popWindow.dismiss();
        }
        popWindow = null;
        if (resumePlayWindow != null) {
            resumePlayWindow.dismiss();
        }
        resumePlayWindow = null;
        if (shareWindow != null) {
            shareWindow.dismiss();
        }
        shareWindow = null;
        super.onDestroy();

    }

    /**
     * Reached only for unpaid videos, because initData registers this listener only then. It
     * pauses playback and shows the share/buy popup.
     */
    @Override
    public void onPlayComplete() {
        videoPause();
        initPop();
    }


    /**
     * 显示分享等pop
     */
    private void initPop() {
        // The popup is inflated and wired once, then reused on every later completion.
        if (popWindow == null){
            view = UIUtils.inflate(R.layout.share_layout);
            popWindow = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
            init(view);
        }
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        // A background drawable is set so touches outside can dismiss the popup.
        popWindow.setBackgroundDrawable(new BitmapDrawable());

        popWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,0);
    }

    private void init(View view) {
        TextView tv_to_buy = (TextView) view.findViewById(R.id.tv_to_buy);
        if (videoData != null) {
            // The button shows the price, e.g. getPrice() of 20 gives "¥20元去购买".
            tv_to_buy.setText(String.format("¥%s元去购买",String.valueOf(videoData.getPrice())));
        }
        view.findViewById(R.id.tv_share).setOnClickListener(this);
        tv_to_buy.setOnClickListener(this);
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        // The same layout also carries the cancle, submit and title views that initResumeListener
        // sets up.
        initResumeListener(view);
    }

    @Override
    public void onClick(View v) {
        // The share payload is built on every click, whichever view was hit. Its link and
        // description use the video id and name only when videoData is set.
        FreeFile file = new FreeFile();
        file.setFreeFileTitle("全国语文教育硕士教学技能大赛第二届比赛视频，邀您共赏!!!");
        if (videoData != null) {
            file.setFreeFileUrl(String.format("%sshare/article_video?vId=%s", "https://www.edu-video.example/isvc/", videoData.getvId()));
            file.setFreeFileDesc(videoData.getName());
        }
        switch (v.getId()) {
            case R.id.tv_share:
                shareVideo();
                break;
            //购买
            case R.id.tv_to_buy:
                // The purchase screen receives the same "videoData" extra this activity was
                // started with.
                if (videoData != null) {
                    Intent intent = new Intent(this, OrderActivity.class);
                    intent.putExtra("videoData", videoData);
                    startActivity(intent);
                }
                break;
            case R.id.share_sina:

                // Each platform button passes this activity as the share listener, so onStart,
                // onError and onCancel report back here.
                UMShareManager.shareAnswerOrExam(SHARE_MEDIA.SINA, PlayVideoActivity.this, file,2, this);
                break;
            case R.id.share_wx:
                UMShareManager.shareAnswerOrExam(SHARE_MEDIA.WEIXIN, PlayVideoActivity.this, file, 2, this);
                break;
            case R.id.share_wx_zone:
                UMShareManager.shareAnswerOrExam(SHARE_MEDIA.WEIXIN_CIRCLE, PlayVideoActivity.this, file, 2, this);
                break;
            case R.id.share_qq_zone:
                Log.i("TAG","点击share--qqzone");
                UMShareManager.shareAnswerOrExam(SHARE_MEDIA.QZONE, PlayVideoActivity.this, file, 2, this);
                break;
            case R.id.share_qq:
                Log.i("TAG","点击share---qq");
                UMShareManager.shareAnswerOrExam(SHARE_MEDIA.QQ, PlayVideoActivity.this, file, 2, this);
                break;
            // The board's background (main_ll) and cancel close only the share board; cancle,
            // below, leaves the activity.
            case R.id.main_ll:
            case R.id.cancel:
                if (shareWindow != null) {
                    shareWindow.dismiss();
                }
                break;
            case R.id.tv_title:
            case R.id.iv_back:
            case R.id.cancle:
                onCodeBack();
                break;
            // submit closes both popups but does not resume playback by itself.
            case R.id.submit:
                if (popWindow != null) {
                    popWindow.dismiss();
                }
                if (resumePlayWindow != null) {
                    resumePlayWindow.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 分享视频
     */
    private void shareVideo() {
        // The share board is built on first use; later calls only show it again.
        if (shareWindow == null) {
            View view = UIUtils.inflate(R.layout.share_board_land);
            shareWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            initShareView(view);
        }
        shareWindow.setFocusable(true);
        shareWindow.setOutsideTouchable(true);
        shareWindow.setBackgroundDrawable(new BitmapDrawable());
        shareWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,0);
    }

    /**
     * 初始化分享的view
     * @param view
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

    /**
     * 设置视频是否继续播放
     */
    private void setVideoResume(boolean isDissmiss) {
        // Clears the stored "video:<vId>" flag first so it is used only once. It then removes the
        // cap from the builder and the live player (free time -1, no listener), re-enables touch
        // and reopens window fullscreen. isDissmiss decides whether the purchase popup closes:
        // true from the stored-flag path, false after a share.
        SPTool.saveBoolean(String.format("video:%s",String.valueOf(videoData.getvId())),false);
        if (popWindow != null && isDissmiss) {
            popWindow.dismiss();
        }
        if (gsyVideoOption != null) {
            gsyVideoOption.setCanLearnListener(null);
            gsyVideoOption.setMaxTime(-1);
        }
        if (detailPlayer != null) {
            detailPlayer.setFreeTime(-1);
            detailPlayer.setCanLearnListener(null);
            detailPlayer.setIsTouchWiget(true);
            detailPlayer.setIsTouchWigetFull(true);
            detailPlayer.startWindowFullscreen(this, true, true);

        }
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        // Marks a share as in progress so the next onResume takes the share branch, and hides the
        // share board.
        isShare = true;
        if (shareWindow != null) {
            shareWindow.dismiss();
        }
        Log.e("share", "onStart");
    }

    /**
     * Left empty; the outcome is handled in onResume through isShare.
     */
    @Override
    public void onResult(SHARE_MEDIA share_media) {
    }

    /**
     * 保存下分享视频的状
     */
    private void saveShareStatus() {
        // Sets the shared RetrievalCondition.openVideo flag, which PxCookVideoActivity.onResume
        // consumes. It also appends the id to a dash-joined list under "<idUserNo>-shareVideo":
        // stored "-12" plus vId 34 becomes "-12-34", an empty start gives "-34", and a repeat
        // share is appended again.
        if (videoData != null) {
            RetrievalCondition.openVideo = true;
            String idUserNo = SPTool.getString("idUserNo", "");
            String vIds = SPTool.getString(String.format("%s-shareVideo", idUserNo), "");
            vIds = vIds + "-" + videoData.getvId();
            SPTool.saveString(String.format("%s-shareVideo", idUserNo), vIds);
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // A failed or cancelled share clears isShare, so onResume resumes normally instead of
        // unlocking.
        isShare = false;
        Log.e("share", "onError");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

        isShare = false;
        Log.e("share", "onCancel");
    }

    private void resumePlay() {
        if (resume_layout != null) {
            resume_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化点击监听
     */
    private void initResumeListener(View view) {
        // Turns the popup's dialog area into a share-to-watch prompt: cancle leaves the activity
        // and submit closes the popups, both through onClick.
        TextView cancel = (TextView) view.findViewById(R.id.cancle);
        cancel.setOnClickListener(this);
        cancel.setText("关闭");
        TextView submit = (TextView) view.findViewById(R.id.submit);
        submit.getPaint().setFakeBoldText(true);
        submit.setOnClickListener(this);
        submit.setText("继续播放");
        ((TextView) view.findViewById(R.id.title)).setText("分享视频!\n\n您可以免费观看本视频");
    }

}
