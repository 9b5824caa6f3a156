// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer): a player view that renders nothing; it keeps the URL, moves through the play states and tells the listeners.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.CanLearnListener;
import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

public abstract class GSYVideoPlayer extends FrameLayout {

    /**
     * Only four of the library's play states exist here; error, buffering and auto-complete states
     * are missing, so those states are never reached.
     */
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;

    protected String mUrl;
    protected String mTitle;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected boolean mIfCurrentIsFullscreen;
    protected StandardVideoAllCallBack mVideoAllCallBack;

    private CanLearnListener mCanLearnListener;
    // 免费观看秒数，<=0 为不限
    private int mFreeTime = -1;
    // 已播放的毫秒数，播放时每秒加一次
    private long mPosition;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * With no media behind the ticks, playback never ends on its own, so onAutoComplete and
     * onPlayError are never called, unlike the library.
     */
    private Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            mPosition += 1000;
            if (!checkFreeTime()) {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public GSYVideoPlayer(Context context) {
        super(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * cacheWithPlay is ignored, while the library caches the stream during playback when it is
     * true.
     */
    public void setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mTitle = title;
    }

    public void setStandardVideoAllCallBack(StandardVideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public void setFreeTime(int freeTime) {
        mFreeTime = freeTime;
    }

    public void setCanLearnListener(CanLearnListener listener) {
        mCanLearnListener = listener;
    }

    /**
     * 触摸手势（拖动进度、音量、亮度）这里没有，开关只接收。
     */
    public void setIsTouchWiget(boolean isTouchWiget) {
    }

    public void setIsTouchWigetFull(boolean isTouchWigetFull) {
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    /**
     * 开始播放：先进入准备状态，主线程下一轮进入播放状态并回调 onPrepared。
     */
    public void startPlayLogic() {
        GSYVideoPlayer last = GSYVideoManager.instance().getPlayer();
        if (last != null && last != this) {
            last.release();
        }
        GSYVideoManager.instance().setPlayer(this);
        mPosition = 0;
        mCurrentState = CURRENT_STATE_PREPAREING;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCurrentState != CURRENT_STATE_PREPAREING) {
                    return;
                }
                mCurrentState = CURRENT_STATE_PLAYING;
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onPrepared(mUrl, mTitle, GSYVideoPlayer.this);
                }
                mHandler.postDelayed(mProgressRunnable, 1000);
            }
        });
    }

    /**
     * 开始键：没有地址时报错；未播放则开始，播放中则暂停，暂停中则继续。
     */
    public void clickStartIcon() {
        if (TextUtils.isEmpty(mUrl)) {
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStartError(mUrl, mTitle, this);
            }
            return;
        }
        if (mCurrentState == CURRENT_STATE_NORMAL) {
            startPlayLogic();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
            if (mVideoAllCallBack != null) {
                if (mIfCurrentIsFullscreen) {
                    mVideoAllCallBack.onClickStopFullscreen(mUrl, mTitle, this);
                } else {
                    mVideoAllCallBack.onClickStop(mUrl, mTitle, this);
                }
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
            if (mVideoAllCallBack != null) {
                if (mIfCurrentIsFullscreen) {
                    mVideoAllCallBack.onClickResumeFullscreen(mUrl, mTitle, this);
                } else {
                    mVideoAllCallBack.onClickResume(mUrl, mTitle, this);
                }
            }
        }
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            mCurrentState = CURRENT_STATE_PAUSE;
            mHandler.removeCallbacks(mProgressRunnable);
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            mCurrentState = CURRENT_STATE_PLAYING;
            mHandler.postDelayed(mProgressRunnable, 1000);
        }
    }

    /**
     * 到了免费时间就暂停并告诉 CanLearnListener。
     */
    private boolean checkFreeTime() {
        if (mFreeTime > 0 && mPosition >= mFreeTime * 1000L) {
            onVideoPause();
            if (mCanLearnListener != null) {
                mCanLearnListener.onPlayComplete();
            }
            return true;
        }
        return false;
    }

    /**
     * 全屏只记状态（不另开窗口），进入时的状态存进 GSYVideoManager。
     */
    public void startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        if (mIfCurrentIsFullscreen) {
            return;
        }
        mIfCurrentIsFullscreen = true;
        GSYVideoManager.instance().setLastState(mCurrentState);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, this);
        }
    }

    public void clearFullscreenLayout() {
        if (!mIfCurrentIsFullscreen) {
            return;
        }
        mIfCurrentIsFullscreen = false;
        GSYVideoManager.instance().setLastState(CURRENT_STATE_NORMAL);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, this);
        }
    }

    private void release() {
        mHandler.removeCallbacksAndMessages(null);
        mCurrentState = CURRENT_STATE_NORMAL;
        mPosition = 0;
    }

    /**
     * 当前播放器在全屏时退出全屏并返回 true。
     */
    public static boolean backFromWindowFull(Context context) {
        // The context is not used; only the player held by GSYVideoManager is checked.
        GSYVideoPlayer player = GSYVideoManager.instance().getPlayer();
        if (player != null && player.isIfCurrentIsFullscreen()) {
            player.clearFullscreenLayout();
            return true;
        }
        return false;
    }

    public static void releaseAllVideos() {
        GSYVideoPlayer player = GSYVideoManager.instance().getPlayer();
        if (player != null) {
            player.release();
            player.mIfCurrentIsFullscreen = false;
        }
        GSYVideoManager.instance().setPlayer(null);
        GSYVideoManager.instance().setLastState(CURRENT_STATE_NORMAL);
    }
}
