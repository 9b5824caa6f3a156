/*
 * Shows one live course: its title with an optional tag badge, a line with the date range, the
 * time range and the lesson count behind a clock icon, and a countdown notice when the next lesson
 * starts within 30 minutes. Tapping the row passes the inherited mData and position to the
 * listener, if one is set.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.LiveInfo;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.span.MyImageSpan;
import com.velronex.educhina.educhinaproject_teacher.common.span.RadiusBackgroundSpan;
import com.velronex.educhina.educhinaproject_teacher.common.util.GsonUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;

public class LiveItemHolder extends BaseHolder<LiveInfo> implements View.OnClickListener {
    private TextView tv_title;
    private TextView tv_flag;
    private TextView live_time;
    private TextView live_notice;

    public LiveItemHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View v) {
        tv_title = (TextView) v.findViewById(R.id.tv_title);
        tv_flag = (TextView) v.findViewById(R.id.tv_flag);
        live_time = (TextView) v.findViewById(R.id.live_time);
        live_notice = (TextView) v.findViewById(R.id.live_notice);
        v.setOnClickListener(this);
    }

    @Override
    public void setData(LiveInfo mData) {
        super.setData(mData);
        GsonUtils.newInstance();
        String title = mData.gettName();
        // When a tag is present, the badge is shown and the title gets six leading spaces. Without
        // a tag, the badge is hidden and the title is shown unchanged.
        if (StringUtil.isNotEmpty(mData.getTag())) {
            tv_flag.setVisibility(View.VISIBLE);
            title = "      " + title;
            SpannableString text = new SpannableString(String.format("%s ", mData.getTag()));
            // The rounded background span covers only the first character of the tag text, not the
            // trailing space.
            text.setSpan(new RadiusBackgroundSpan(UIUtils.getColor(R.color.theme_bg_1), Color.WHITE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_flag.setText(text);
        } else {
            tv_flag.setVisibility(View.GONE);
        }
        tv_title.setText(title);

        Drawable d = UIUtils.getDrawable(R.mipmap.live_time);
        d.setBounds( 0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        MyImageSpan imageSpan = new MyImageSpan(d);
        // The lesson count ends the line, so a count of 12 gives "共12讲".
        SpannableStringBuilder spannableString = new SpannableStringBuilder(String.format("   %s-%s %s-%s 共%s讲", mData.getStartDt(), mData.getEndDt(), mData.getStartTm(), mData.getEndTm(), String.valueOf( mData.getcCount())));
        // The image span replaces the first two of the three leading spaces.
        spannableString.setSpan(imageSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        live_time.setText(spannableString);

        // getNextTm() is compared with the current time in milliseconds. The 30-minute window is
        // 1,800,000 ms.
        long timeDiff = mData.getNextTm() - System.currentTimeMillis();
        // The notice is tagged with its position, for example "live_notice:3", so it can be found
        // later by tag.
        live_notice.setTag(String.format("live_notice:%s", position));
        // show the countdown only within 30 minutes before the next lesson
        if (timeDiff <= 1000 * 60 * 30 && timeDiff > 0) {
            live_notice.setVisibility(View.VISIBLE);
            String timestr = StringUtil.millisToString(timeDiff);
            live_notice.setText(String.format("距离上课时间还剩%s", timestr));
        } else {
            live_notice.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener the tap is ignored.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, mData, position);
        }
    }
}
