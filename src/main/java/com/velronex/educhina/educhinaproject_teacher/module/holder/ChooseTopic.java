/*
 * Shows one answer option: a "tag." label is inserted just inside the option's first HTML tag, and
 * HtmlThread turns the result into styled text for tv_content.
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
 * 注释：选项内容
 */

public class ChooseTopic extends BaseHolder<Answers> {

    private TextView tv_content;

    public ChooseTopic(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View v) {
        tv_content = (TextView) v.findViewById(R.id.tv_content);
    }

    @Override
    public void setData(Answers mData) {
        super.setData(mData);

        String htmlTxt = null;
        if (StringUtil.isNotEmpty(mData.getAnswer())) {
            String str = mData.getAnswer();
            // The label goes right after the first ">", e.g. "<p>x</p>" with tag A becomes
            // "<p><span>A.</span>x</p>". If there is no ">", indexOf returns -1, so first is empty
            // and the label is prepended.
            String tag = "<span>" + mData.getTag() + ".</span>";
            int index_one = str.indexOf(">", 0);
            String first = str.substring(0, index_one + 1);
            String head = str.substring(index_one + 1, str.length());
            htmlTxt = first + tag + head;
            // Text shorter than 4 characters has no tail to check.
            String tail = str.length() < 4 ? "" : str.substring(str.length() - 4, str.length());
            if (StringUtil.isEqual(tail, "\r\n")) {
                htmlTxt = htmlTxt.substring(0, str.length() - 4);
            }

            htmlTxt = StringUtil.processHtmlTag(htmlTxt);

        } else if (StringUtil.isNotEmpty(mData.getContent())) {

            String str = mData.getContent();
            // An option without answer text is labelled with its sequence number instead of its
            // tag, inserted the same way.
            String tag = "<span>" + mData.getSeq() + ".</span>";
            int index_one = str.indexOf(">", 0);
            String first = str.substring(0, index_one + 1);
            String head = str.substring(index_one + 1, str.length());
            htmlTxt = first + tag + head;
            String tail = str.length() < 4 ? "" : str.substring(str.length() - 4, str.length());
            if (StringUtil.isEqual(tail, "\r\n")) {
                htmlTxt = htmlTxt.substring(0, str.length() - 4);
            }
            htmlTxt = StringUtil.processHtmlTag(htmlTxt);
        }

        // When both answer and content are empty, nothing is rendered and tv_content keeps its
        // current text.
        if (StringUtil.isNotEmpty(htmlTxt)) {
            new HtmlThread(mContext, htmlTxt, new OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, Object data, int position) {
                    // The render finishes later. If this holder has been rebound to another option
                    // in the meantime, the result is dropped so it cannot overwrite the newer
                    // text.
                    if (ChooseTopic.this.mData != mData) {
                        return;
                    }
                    Spannable spannable = (Spannable) data;
                    tv_content.setText(spannable);
                }
            }).start();
        }
    }
}
