/*
 * Shows a finished live lesson: its title, a date line led by a clock icon with an optional
 * weekday, and an assign-homework button. Taps on the row and on the button both go to the item
 * click listener with the same mData and position, and the listener tells them apart by the view.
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
import com.velronex.educhina.educhinaproject_teacher.common.util.TimeUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;

public class LiveFinishHolder extends BaseHolder<LiveInfo> implements View.OnClickListener {
    private TextView tv_title;
    private TextView live_time;
    private TextView tv_assign;

    public LiveFinishHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View v) {
        tv_title = (TextView) v.findViewById(R.id.tv_title);
        live_time = (TextView) v.findViewById(R.id.live_time);
        tv_assign = (TextView) v.findViewById(R.id.tv_assign);
        tv_assign.setOnClickListener(this);
        v.setOnClickListener(this);
    }

    @Override
    public void setData(LiveInfo mData) {
        super.setData(mData);
        // The button is tagged "<cId>tv_assign", for example "57tv_assign" for lesson 57, so it
        // can be found by tag.
        tv_assign.setTag(mData.getcId() + "tv_assign");
        tv_title.setText(mData.getcName());
        String weekday = "";
        Integer day = null;
        // getCal() may be a Double or an Integer. A Double such as 3.0 is truncated to 3, and any
        // other type leaves the weekday empty.
        if (mData.getCal() != null) {
            if (mData.getCal() instanceof Double) {
                Double b = (Double) mData.getCal();
                if (b != null) {
                    day = b.intValue();
                }
            } else if (mData.getCal() instanceof Integer) {
                day = (Integer) mData.getCal();
            }

            if (day != null) {
                weekday += String.format("周%s ", TimeUtils.xingqiji(day));
            }
        }
        Drawable d = UIUtils.getDrawable(R.mipmap.live_time);
        d.setBounds( 0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        MyImageSpan imageSpan = new MyImageSpan(d);
        // The text starts with three spaces. The image span covers the first two, and the third
        // separates the icon from the start date.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(String.format("   %s %s %s-%s", mData.getStartDt(), weekday, mData.getStartTm(), mData.getEndTm()));
        spannableString.setSpan(imageSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        live_time.setText(spannableString);
        // Only isPublish 0 shows the unselected "布置作业" button. Every other value shows the
        // selected "已布置" state.
        if (mData.getIsPublish() == 0) { //布置
            tv_assign.setSelected(false);
            tv_assign.setText("布置作业");
        } else {
            tv_assign.setSelected(true);
            tv_assign.setText("已布置");
        }
    }

    @Override
    public void onClick(View v) {
        mOnItemClickListener.onItemClick(v, mData, position);
    }
}
