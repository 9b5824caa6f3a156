/*
 * Fills one lesson row from a OneInfo: course name, highlighted date/time and lesson-count lines,
 * the student's name and round avatar, then a status-dependent button label and either a status
 * line or a minutes-and-seconds countdown. initView must run first, because it looks up every view
 * and makes this holder the click listener of to_skip; setData then binds each item into those
 * views. A tap on to_skip goes to the item listener inherited from BaseHolder, together with the
 * bound OneInfo and the row position.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.text.Spannable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.OneInfo;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TimeUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;

public class OneCourseHolder extends BaseHolder<OneInfo> implements View.OnClickListener {
    public OneCourseHolder(View view) {
        super(view);
    }

    private TextView course_name;
    private TextView course_date;
    private TextView course_count;
    private TextView teacher_name;
    private ImageView teacher_icon;
    private TextView to_skip;
    private TextView student_status;
    private TextView tv_notice;

    @Override
    public void initView(View v) {

        course_name = (TextView) v.findViewById(R.id.course_name);
        course_date = (TextView) v.findViewById(R.id.course_date);
        course_count = (TextView) v.findViewById(R.id.course_count);
        teacher_name = (TextView) v.findViewById(R.id.teacher_name);
        teacher_icon = (ImageView) v.findViewById(R.id.teacher_icon);
        to_skip = (TextView) v.findViewById(R.id.to_skip);
        to_skip.setOnClickListener(this);
        student_status = (TextView) v.findViewById(R.id.student_status);
        tv_notice = (TextView) v.findViewById(R.id.tv_notice);

    }

    @Override
    public void setData(OneInfo mData) {
        super.setData(mData);

        course_name.setText(String.format("课程：%s", mData.getcName()));

        String str = String.format("时间：%s %s-%s", mData.getStartDt(), mData.getStartTm(), mData.getEndTm()); //时间
        // The span runs from index 3 to the end of the string, so the three-character label keeps
        // its normal colour and only the value after it gets theme_bg_1.
        Spannable cs = StringUtil.SpannableTextViewString(mContext, R.color.theme_bg_1, 3, str.length(), str);
        course_date.setText(cs);

        String count = String.format("课时：%s课时", mData.getcCount()); //课时
        // For one lesson, "课时：1课时" has length 6, so the span covers indices 3 to 6, the "1课时"
        // part.
        Spannable cs2 = StringUtil.SpannableTextViewString(mContext, R.color.theme_bg_1, 3, count.length(), count);
        course_count.setText(cs2);


        teacher_name.setText(mData.getStuName());   //学生名字
        GlideUtil.setCircleView(mData.getIconUrl(), teacher_icon, R.mipmap.default_circle_pic);//头像

        // The tags carry the row position, e.g. position 2 gives "tv_notice:2", so a particular
        // row's notice and status views can be found with findViewWithTag.
        student_status.setTag(String.format("student_status:%s", position));  //学生上课时要学习的资料
        tv_notice.setTag(String.format("tv_notice:%s", position));  //距离上课时间
        // Status 0 shows the materials button and either a status line or a countdown, and status
        // 1 shows the messages button and a finished line. Any other value leaves to_skip,
        // student_status and tv_notice as an earlier bind set them.
        switch (mData.getStatus()) {
            case 0://未上课
                to_skip.setText("查看资料");
                // The button is selected only when cWare is non-null and non-empty, and the next
                // line uses the same test to choose the uploaded or not-uploaded wording.
                to_skip.setSelected(mData.getcWare() != null && mData.getcWare().size() > 0);//是否已上传
                student_status.setText(String.format("学生%s此课时要学习的资料", mData.getcWare() != null && mData.getcWare().size() > 0 ? "已上传" : "未上传"));

                long startTime = mData.getNextTm();     //开始时间
                // The countdown can show only when the start lies in the future. Integer division
                // truncates to whole minutes: 29 min 59 s left gives 29 and shows the countdown,
                // while exactly 30 min gives 30 and shows the status text.
                if (startTime > System.currentTimeMillis()) {
                    // 距离上课不足30分钟时显示倒计时
                    if ((startTime - System.currentTimeMillis()) / 60000 < 30) {
                        student_status.setVisibility(View.GONE);
                        // The remaining time is measured again here instead of being reused from
                        // the check above. The string from getFenMiao is split on ':' and its
                        // first two parts fill the minute and second slots of the notice.
                        String[] tms = TimeUtils.getFenMiao(mData.getNextTm() - System.currentTimeMillis()).split(":");
                        tv_notice.setVisibility(View.VISIBLE);
                        tv_notice.setText(String.format("距离上课时间剩%s分%s秒", tms[0], tms[1]));
                    } else {
                        student_status.setVisibility(View.VISIBLE);
                        tv_notice.setVisibility(View.GONE);
                    }
                } else {
                    // A start time at or before now lands here, so a lesson whose start has passed
                    // shows the status line instead of a countdown.
                    student_status.setVisibility(View.VISIBLE);
                    tv_notice.setVisibility(View.GONE);
                }

                break;
            case 1://上课完成
                to_skip.setText("查看留言");//跳转内容
                // Selected only when the lesson has a non-empty message.
                to_skip.setSelected(StringUtil.isNotEmpty(mData.getMsg()));
                student_status.setText("此课时已上完");
                student_status.setVisibility(View.VISIBLE);
                tv_notice.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // No listener may be set, in which case the click is dropped instead of dereferencing
        // null.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, mData, position);
        }
    }
}
