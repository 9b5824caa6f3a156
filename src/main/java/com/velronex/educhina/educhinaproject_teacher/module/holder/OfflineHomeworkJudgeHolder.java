/*
 * Shows the prompt of a true/false question in offline grading. The answer's HTML content is
 * turned into a Spannable on a separate HtmlThread, and the result comes back through a callback
 * that sets the title text. Because the conversion is asynchronous, the holder remembers which
 * Answers it is bound to, so a late result for an earlier binding is discarded.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Answers;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.HtmlThread;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;

/**
 * 描述 :离线作业批改的判断题的holder类
 */
public class OfflineHomeworkJudgeHolder extends BaseHolder<Answers> {
    private TextView tv_judgeTitle;
    private Answers mBoundData;
    public OfflineHomeworkJudgeHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View view) {
        tv_judgeTitle = (TextView) view.findViewById(R.id.tv_judgeTitle);
    }

    @Override
    public void setData(Answers data) {
        super.setData(data);
        final Answers bound = data;
        // Recorded on every bind so the callback below can tell whether this holder has since been
        // rebound to a different answer.
        mBoundData = bound;
        if (data.getContent() != null){
            new HtmlThread(mContext, data.getContent(), new OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, Object data, int position) {
                    // If the holder was recycled while the thread ran, the result belongs to an
                    // older item and is dropped so it cannot overwrite the current text.
                    if (mBoundData != bound) {
                        return;
                    }
                    // The callback's Object argument is the converted content and is cast directly
                    // to a Spannable.
                    Spannable spannable = (Spannable) data;
                    tv_judgeTitle.setText(spannable);
                }
            }).start();
        }
    }
}
