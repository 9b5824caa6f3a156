/*
 * Implements every StandardVideoAllCallBack method with an empty body. Prepare, click, fullscreen,
 * completion and error events are all ignored unless a subclass overrides them. Each method
 * receives the played url and the player's extra arguments as varargs.
 */
package com.velronex.educhina.educhinaproject_teacher.module.Interface;

import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

/**
 * 视频播放回调的空实现，使用时只重写需要的方法
 */
public class SampleListener implements StandardVideoAllCallBack {

    @Override
    public void onPrepared(String url, Object... objects) {
    }

    @Override
    public void onClickStartError(String url, Object... objects) {
    }

    @Override
    public void onClickStop(String url, Object... objects) {
    }

    @Override
    public void onClickStopFullscreen(String url, Object... objects) {
    }

    @Override
    public void onClickResume(String url, Object... objects) {
    }

    @Override
    public void onClickResumeFullscreen(String url, Object... objects) {
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
    }

    /**
     * Playback errors do nothing here; an override must handle them if the caller needs to react.
     */
    @Override
    public void onPlayError(String url, Object... objects) {
    }
}
