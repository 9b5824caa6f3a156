// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.GSYVideoManager): remembers the playing view and the state saved on entering fullscreen.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class GSYVideoManager {
    private static GSYVideoManager instance;

    private GSYVideoPlayer player;
    private int lastState = GSYVideoPlayer.CURRENT_STATE_NORMAL;

    public static synchronized GSYVideoManager instance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    public GSYVideoPlayer getPlayer() {
        return player;
    }

    public void setPlayer(GSYVideoPlayer player) {
        this.player = player;
    }

    /**
     * 进入全屏时播放器的状态；不在全屏时为 CURRENT_STATE_NORMAL。
     */
    public int getLastState() {
        return lastState;
    }

    public void setLastState(int lastState) {
        this.lastState = lastState;
    }
}
