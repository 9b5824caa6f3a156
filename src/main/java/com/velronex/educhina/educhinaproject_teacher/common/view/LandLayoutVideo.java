/*
 * Video player view that only forwards the two standard constructors to StandardGSYVideoPlayer and
 * adds no behaviour of its own.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 课程视频播放器，播放、全屏和试看时长都由 StandardGSYVideoPlayer 提供
 */
public class LandLayoutVideo extends StandardGSYVideoPlayer {

    public LandLayoutVideo(Context context) {
        super(context);
    }

    public LandLayoutVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
