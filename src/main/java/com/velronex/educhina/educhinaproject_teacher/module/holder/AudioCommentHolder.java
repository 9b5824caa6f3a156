/*
 * Binds one self-review or peer-review voice clip: a duration label, a progress bar and a play
 * area whose taps go to the inherited listener. The clip's URL is stored as a tag on the voice
 * icon and, with a "pb" suffix, on the progress bar. The delete icon is hidden for every clip.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.AudioComment;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;

/**
 * 自评以及互评音频 holder
 */

public class AudioCommentHolder extends BaseHolder<AudioComment> implements View.OnClickListener {private ProgressBar pb;

	private PercentRelativeLayout ll_audioComment;        //语音布局
	private ImageView iv_audio1;
	private TextView audioTime1;

	public AudioCommentHolder(View view) {
		super(view);
	}

	@Override
	public void initView(View v) {
		iv_audio1 = (ImageView) v.findViewById(R.id.iv_voice);
		audioTime1 = (TextView) v.findViewById(R.id.voice_time);
		ll_audioComment = (PercentRelativeLayout) v.findViewById(R.id.ll_audioComment);
		ll_audioComment.setOnClickListener(this);
		pb = (ProgressBar) v.findViewById(R.id.pb);
		v.findViewById(R.id.iv_delete).setVisibility(View.GONE);
	}

	@Override
	public void setData(AudioComment mData) {
		super.setData(mData);
		if(iv_audio1!=null) {
			iv_audio1.setTag(mData.getUrl());
		}

		// Durations are clamped to the range 1 to 30 seconds. For example, "0" shows 1 and "45"
		// shows 30, but text that fails to parse leaves 0.
		int time = 0;
		try {
			time = Integer.parseInt(mData.getTime());
			if (time < 1) {
				time = 1;
			}
		} catch (Exception e) {

		}
		if (time > 30) {
			time = 30;
		}
		if(audioTime1!=null){
		audioTime1.setText(String.format("%s″", String.valueOf(time)));
		}
		if(pb!=null){
		pb.setTag(mData.getUrl() + "pb");
		}
	}

	@Override
	public void onClick(View v) {
		// The voice icon, not the tapped layout, is passed as the view, together with this clip.
		mOnItemClickListener.onItemClick(iv_audio1, mData, position);

	}
}
