// Stand-in for the app's GSYVideoPlayer addition (com.shuyu.gsyvideoplayer.listener.CanLearnListener): told when the free time is used up.
package com.shuyu.gsyvideoplayer.listener;

public interface CanLearnListener {
    void onPlayComplete();
}
