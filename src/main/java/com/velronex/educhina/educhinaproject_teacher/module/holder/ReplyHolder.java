/*
 * Shows one reply as the nickname, a reply marker and the comment text, with the nickname range
 * styled through StringUtil using theme_bg_1.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.ReplyInfo;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;

/**
 * Describe 回复信息
 */

public class ReplyHolder extends BaseHolder<ReplyInfo>{


    private TextView tv_reply;

    public ReplyHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View itemView) {
        tv_reply = (TextView) itemView.findViewById(R.id.tv_reply);
    }

    @Override
    public void setData(ReplyInfo data) {
        super.setData(data);
        // The span runs from 0 to the nickname length, which is exactly the nickname prefix of the
        // formatted text; nickname "Li" covers characters 0 to 2. The nickname must be non-null,
        // or length() throws.
        int length = data.getsNickName().length();
        String reply = String.format("%s回复：%s",data.getsNickName(),data.getsCommentText());
        SpannableString spannable = StringUtil.SpannableTextViewString(UIUtils.getContext(), R.color.theme_bg_1, 0,length, reply);
        tv_reply.setText(spannable);
    }
}
