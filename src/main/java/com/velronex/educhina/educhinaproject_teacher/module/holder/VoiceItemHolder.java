/*
 * Shows one recorded voice comment as its duration with play and delete targets. The icon and the
 * progress bar are tagged with the file path so they can be looked up later. Both targets forward
 * to the shared item listener, which can tell them apart by the view it receives.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.VoiceInfo;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;

public class VoiceItemHolder extends BaseHolder<VoiceInfo> implements View.OnClickListener{
    private TextView voice_time;
    private ImageView iv_voice;
    private ProgressBar pb;
    public VoiceItemHolder(View v) {
        super(v);
    }

    @Override
    public void initView(View view) {
        voice_time = ((TextView) view.findViewById(R.id.voice_time));
        iv_voice = ((ImageView) view.findViewById(R.id.iv_voice));
        view.findViewById(R.id.ll_audioComment).setOnClickListener(this);

        view.findViewById(R.id.iv_delete).setOnClickListener(this);

        pb = ((ProgressBar) view.findViewById(R.id.pb));
    }

    @Override
    public void setData(VoiceInfo mData) {
        super.setData(mData);

        float time = mData.getSecond();
        // The seconds are truncated toward zero and a clip shorter than a second shows as 1: 0.4
        // gives 1 and 2.9 gives 2.
        int fileTime = (int) time;
        if(fileTime==0){
            fileTime = 1;
        }
        voice_time.setText(String.format("%s″",String.valueOf(fileTime)));
        // The icon's tag is the bare path and the bar's tag is the path plus "pb", so the two tags
        // never collide.
        iv_voice.setTag(mData.getPath());

        // The bar is tagged only when the layout contains one, since findViewById found nothing
        // otherwise.
        if(pb != null){
            pb.setTag(mData.getPath()+"pb");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_delete:
                mOnItemClickListener.onItemClick(v, mData, position);
                break;
            case R.id.ll_audioComment:
                // A tap on the comment row passes the icon rather than the row, so the listener
                // gets the view that carries the path tag.
                mOnItemClickListener.onItemClick(iv_voice, mData, position);
                break;
            default:
                break;
        }

    }
}
