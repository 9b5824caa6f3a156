// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer): the standard player view with its title, back, start and fullscreen controls; renders no video.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class StandardGSYVideoPlayer extends GSYVideoPlayer {

    private FrameLayout mThumbImageViewLayout;
    private TextView mTitleTextView;
    private ImageView mBackButton;
    private ImageView mStartButton;
    private ImageView mFullscreenButton;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Builds just the thumb, back, title, start and fullscreen views in code, where the library
     * inflates a layout that also has a seek bar, play times and a loading view.
     */
    private void init(Context context) {
        mThumbImageViewLayout = new FrameLayout(context);
        addView(mThumbImageViewLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mBackButton = new ImageView(context);
        // No icons are set on these image views, so they draw nothing, unlike the library's
        // buttons.
        addView(mBackButton, new LayoutParams(96, 96, Gravity.TOP | Gravity.START));
        mTitleTextView = new TextView(context);
        addView(mTitleTextView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 96, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        mStartButton = new ImageView(context);
        addView(mStartButton, new LayoutParams(120, 120, Gravity.CENTER));
        mFullscreenButton = new ImageView(context);
        addView(mFullscreenButton, new LayoutParams(96, 96, Gravity.BOTTOM | Gravity.END));

        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStartIcon();
            }
        });
        mFullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startWindowFullscreen(getContext(), true, true);
            }
        });
    }

    public void setThumbImageView(View view) {
        mThumbImageViewLayout.removeAllViews();
        mThumbImageViewLayout.addView(view);
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }
}
