/*
 * A compound view that inflates progress_layout into itself and exposes a frame animation on an
 * image, a progress bar, a status text and a reload text. Callers set the bar's range and
 * position, set or highlight the status text, attach a click listener to the reload text, and
 * start or stop the animation. startAnimation reads the AnimationDrawable from the image's
 * background, so that background must be an animation list. stopAnimation detaches the frame
 * callbacks, which startAnimation reattaches.
 */
package com.velronex.educhina.educhinaproject_teacher.module;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;

public class ProgressView extends RelativeLayout{

    private ProgressBar mProgressBar;
    private TextView tvProgress;
    private TextView reload;
    private ImageView ivAnimation;
    private AnimationDrawable mAnimation;

    /**
     * This constructor is used for XML inflation. It repeats the other constructor's view lookups,
     * so any change to the layout's ids must be made in both.
     */
    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.progress_layout, this, true);
        ivAnimation = (ImageView) findViewById(R.id.iv_animation);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        reload = (TextView) findViewById(R.id.reload);
    }

    public ProgressView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.progress_layout, this, true);
        ivAnimation = (ImageView) findViewById(R.id.iv_animation);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        reload = (TextView) findViewById(R.id.reload);
    }

    public void startAnimation(){
        // The cast fails with ClassCastException if the background is not an AnimationDrawable. A
        // null background fails at getNumberOfFrames.
        mAnimation = (AnimationDrawable)ivAnimation.getBackground();
        // Restore the callbacks that stopAnimation clears, so a restarted animation redraws.
        for (int i = 0; i < mAnimation.getNumberOfFrames(); i++) {
            mAnimation.getFrame(i).setCallback(mAnimation);
        }
        mAnimation.setCallback(ivAnimation);
        // Calling start on a running AnimationDrawable does not restart it, so stopping first
        // makes every call begin again from frame 0.
        if (mAnimation.isRunning()) {
            mAnimation.stop();
        }
        mAnimation.start();
    }

    public void setOnListener(View.OnClickListener listener) {
        this.reload.setOnClickListener(listener);
    }

    public void stopAnimation(){
        // This does nothing before the first startAnimation, while mAnimation is null, and does
        // nothing when the animation is already stopped.
        if (mAnimation != null && mAnimation.isRunning()){
            tryRecycleAnimationDrawable(mAnimation);
        }
    }

    public void setProgressMax(int max){
        mProgressBar.setMax(max);
    }

    public void setProgressIndex(int index){
        mProgressBar.setProgress(index);
    }

    /**
     * The status text is always replaced with the fixed failure message, whatever visibility is
     * passed, including GONE.
     */
    public void setReLoadVisiable(int visiable) {
        setTVprogress("资料加载失败 请检查网络");
        reload.setVisibility(visiable);
    }

    /**
     * The animation is stopped before the callbacks are cleared, so no frame is scheduled against
     * a detached callback.
     */
    private static void tryRecycleAnimationDrawable(AnimationDrawable animationDrawable) {
        if (animationDrawable != null) {
            animationDrawable.stop();
            for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
                Drawable frame = animationDrawable.getFrame(i);
                frame.setCallback(null);
            }
            animationDrawable.setCallback(null);
        }

    }

    public void setTVprogress(String str) {
        this.tvProgress.setText(str);;
    }

    /**
     * The start..end range, the theme_bg_1 colour and the number 14 are passed to
     * StringUtil.SpannableTextViewString, and its result becomes the text.
     */
    public void setTVprogress(Context mContext, int start, int end, String str) {
        this.tvProgress.setText(StringUtil.SpannableTextViewString(mContext, R.color.theme_bg_1, start, end, str, 14));
    }
}
