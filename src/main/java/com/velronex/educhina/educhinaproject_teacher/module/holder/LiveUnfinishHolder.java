/*
 * Binds one live-lesson entry into a list row. The row shows the lesson name, a time line led by a
 * clock icon, and a countdown notice that appears only in the half hour before the next session.
 * initView runs first to look up the views and hide the flag view. setData then fills the views on
 * each bind, and row clicks go to the shared item listener with the bound data and its position.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.LiveInfo;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.span.MyImageSpan;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TimeUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;

public class LiveUnfinishHolder extends BaseHolder<LiveInfo> implements View.OnClickListener {


    public LiveUnfinishHolder(View view) {
        super(view);
    }

    private TextView tv_title;
    private TextView live_time;
    private TextView live_notice;

    @Override
    public void initView(View v) {
        tv_title = (TextView) v.findViewById(R.id.tv_title);
        live_time = (TextView) v.findViewById(R.id.live_time);
        live_notice = (TextView) v.findViewById(R.id.live_notice);
       // This kind of row never shows the flag view.
       v.findViewById(R.id.tv_flag).setVisibility(View.GONE);
        v.setOnClickListener(this);
    }

    @Override
    public void setData(LiveInfo mData) {
        super.setData(mData);
        tv_title.setText(mData.getcName());
        // The weekday number may arrive as a Double or an Integer, and either becomes an int. Any
        // other type leaves day empty.
        Integer cal = null;
        String day = "";
        if (mData.getCal() != null) {
            if (mData.getCal() instanceof Double) {
                Double tmp = (Double) mData.getCal();
                if (tmp != null) {
                    cal = tmp.intValue();
                }
            } else if (mData.getCal() instanceof Integer) {
                cal = (Integer) mData.getCal();
            }
            if (cal != null) {
                // Builds "周" plus the text from TimeUtils.xingqiji and a trailing space. With no
                // usable value, the time line just has an empty gap between date and times.
                day = day + String.format("周%s ", TimeUtils.xingqiji(cal));
            }
        }


        final Drawable drawable = UIUtils.getDrawable(R.mipmap.live_time);
        // An image span draws nothing visible unless its drawable has bounds, so the icon is given
        // its natural size here.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        MyImageSpan myImageSpan = new MyImageSpan(drawable);
        SpannableStringBuilder builder = new SpannableStringBuilder(String.format("   %s %s %s-%s", mData.getStartDt(), day, mData.getStartTm(), mData.getEndTm()));
        // The text opens with three spaces. The icon covers the first two, and the third keeps it
        // apart from the start date.
        builder.setSpan(myImageSpan, 0, 2, Spannable.SPAN_MARK_MARK);
        live_time.setText(builder);

        // Example: with the next session 10 minutes away, space is 600000 ms, which is inside the
        // 1800000 ms window, so the notice shows. A past time or a more distant one hides it. Both
        // branches set visibility because a recycled row keeps its earlier state.
        long space = mData.getNextTm() - System.currentTimeMillis();
        if (space <= 30 * 60 * 1000 && space > 0) {
            live_notice.setVisibility(View.VISIBLE);
            live_notice.setText(String.format("距离上课时间还剩%s", StringUtil.millisToString(space)));
        } else {
            live_notice.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, mData, position);
        }
    }
}
