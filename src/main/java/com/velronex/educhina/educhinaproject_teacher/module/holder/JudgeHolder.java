/*
 * Shows a true/false item with a number prefix. The numbered HTML is converted on an HtmlThread,
 * and the result is applied through a callback only if it still matches the latest string this
 * holder bound.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Answers;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.HtmlThread;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;

/**
 * description: 判断题
 */
public class JudgeHolder extends BaseHolder<Answers> {
    private TextView tv_content;
    /**
     * Holds the exact String instance from the most recent bind. Callbacks compare against it to
     * drop results from older binds of this reused row.
     */
    private String mPendingContent;

    public JudgeHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View v) {
        tv_content = (TextView) v.findViewById(R.id.tv_content);
    }

    @Override
    public void setData(Answers mData) {
        super.setData(mData);
        String txt = mData.getContent();
        // Empty content starts no conversion, and tv_content keeps its previous text.
        if (StringUtil.isNotEmpty(txt)) {
            // insert the item number right after the first opening tag
            String index  = "<span>" + (position + 1) + ".</span>";
            // The number goes after the first ">". For example, "<p>Sky</p>" at position 0 becomes
            // "<p><span>1.</span>Sky</p>". If there is no ">", j is -1 and the number is placed at
            // the very start.
            int j = txt.indexOf(">",0);
            final String tag=txt.substring(0, j+1)+index+txt.substring(j+1);
            mPendingContent = tag;
            HtmlThread thread = new HtmlThread(mContext, tag, new OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, Object data, int position) {
                    // This is a reference comparison. Each bind builds a new String, so a result
                    // from an earlier bind never matches and is ignored, even when the text is
                    // equal.
                    if (tag != mPendingContent) {
                        return;
                    }
                    Spannable span = (Spannable) data;
                    tv_content.setText(span);
                }
            });
            thread.start();
        }
    }
}
