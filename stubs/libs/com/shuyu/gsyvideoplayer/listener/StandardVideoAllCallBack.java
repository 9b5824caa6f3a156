// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack): play state callbacks; objects are (title, player).
package com.shuyu.gsyvideoplayer.listener;

public interface StandardVideoAllCallBack {
    void onPrepared(String url, Object... objects);

    void onClickStartError(String url, Object... objects);

    void onClickStop(String url, Object... objects);

    void onClickStopFullscreen(String url, Object... objects);

    void onClickResume(String url, Object... objects);

    void onClickResumeFullscreen(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);

    void onPlayError(String url, Object... objects);
}
