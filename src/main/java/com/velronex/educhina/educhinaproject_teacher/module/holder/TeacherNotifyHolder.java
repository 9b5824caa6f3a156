/*
 * Shows one teacher notice whose data arrives as a JSON string and is parsed into a TeacherNotify
 * on every bind. Status 1 marks the row and its text views as selected and hides the cancel label.
 * In that state the date and lesson-count values are also tinted. Any other status shows the
 * cancel label and plain text. The Gson parser is created in initView, and setData relies on it
 * being there.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.text.Spannable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.TeacherNotify;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.GsonUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;
import com.google.gson.Gson;

/**
 *   教师通知的holder
 */
public class TeacherNotifyHolder extends BaseHolder<String> {

    public Gson gson;

    private TextView course_name;

    private TextView course_date;

    private TextView course_count;

    private TextView teacher_name;

    private ImageView teacher_icon;

    private View baseView;

    private TextView course_cancel;
    public TeacherNotifyHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View v) {
        // setData calls gson.fromJson, so it needs this instance to be set first.
        gson= GsonUtils.newInstance();
        course_name = (TextView) v.findViewById(R.id.course_name);
        course_date = (TextView) v.findViewById(R.id.course_date);
        course_count = (TextView) v.findViewById(R.id.course_count);
        teacher_name = (TextView) v.findViewById(R.id.teacher_name);
        teacher_icon = (ImageView) v.findViewById(R.id.teacher_icon);
        course_cancel = (TextView) v.findViewById(R.id.course_cancel);
        baseView = v.findViewById(R.id.baseView);
    }

    @Override
    public void setData(String mData) {
        super.setData(mData);
        // The string is parsed again on every bind; nothing parsed is cached on the holder.
        TeacherNotify notify=gson.fromJson(mData,TeacherNotify.class);
        baseView.setSelected(notify.getStatus()==1);
        course_name.setSelected(notify.getStatus()==1);
        course_date.setSelected(notify.getStatus()==1);
        course_count.setSelected(notify.getStatus()==1);
        course_cancel.setVisibility(notify.getStatus()==1?View.GONE:View.VISIBLE);
        course_name.setText(String.format("课程：%s",notify.getcName()));
        String date="";
        // When a start time is present the line reads "startDt startTm-endTm", a single day with a
        // time range. Otherwise it reads "startDt-endDt", a date range.
        if (StringUtil.isNotEmpty(notify.getStartTm())){
            date=String.format("时间：%s %s-%s",notify.getStartDt(),notify.getStartTm(),notify.getEndTm());
        }else {
            date=String.format("时间：%s-%s",notify.getStartDt(),notify.getEndDt());
        }
        String count=String.format("课时：%s课时",notify.getcCount());
        if (notify.getStatus()==1){
            // Both prefixes, "时间：" and "课时：", are three characters long, so a start of 3 tints
            // only the value after the prefix, up to the end of the string.
            Spannable spannable=  StringUtil.SpannableTextViewString(mContext,R.color.theme_bg_1,3,date.length(),date);
            course_date.setText(spannable);
            Spannable spannable1=  StringUtil.SpannableTextViewString(mContext,R.color.theme_bg_1,3,count.length(),count);
            course_count.setText(spannable1);
        }else {
            course_date.setText(date);
            course_count.setText(count);
        }
        teacher_name.setText(notify.getStuName());
        GlideUtil.setCircleView(notify.getIconUrl(),teacher_icon,R.mipmap.default_circle_pic);
    }
}
