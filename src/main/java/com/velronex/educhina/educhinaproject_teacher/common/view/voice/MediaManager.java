/*
 * Plays one audio source at a time through a single static MediaPlayer, created on first use,
 * reset and reused for each new sound, and freed by release. playSound prepares asynchronously and
 * starts playback in the prepared callback before handing control to the caller's listener.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view.voice;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 播放录音（本地路径或网络地址），同一时间只播放一个
 */
public class MediaManager {
    private static MediaPlayer mMediaPlayer;

    /**
     * 准备好后开始播放，再通知onPreparedListener；播放完通知onCompletionListener
     */
    public static void playSound(String path, MediaPlayer.OnCompletionListener onCompletionListener,
                                 final MediaPlayer.OnPreparedListener onPreparedListener) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        } else {
            // Reset returns the player to idle so a new data source can be set, which also ends
            // any sound already playing.
            mMediaPlayer.reset();
        }
        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(onCompletionListener);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    onPreparedListener.onPrepared(mp);
                }
            });
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止当前播放
     */
    public static void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public static void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            // Nulling it makes the next playSound build a new player.
            mMediaPlayer = null;
        }
    }
}
