/*
 * Binds a StudentInfo row that is either a student entry or a class header, chosen by whether the
 * item's type is empty. A student row shows the avatar, nickname, accuracy and submission rates,
 * and actions that depend on approval status. Approved students also get a rank badge for the top
 * three positions, and the row can be swiped only when classType is "1". A class header shows the
 * class image, id, student count, topic count and rates. Every registered click is forwarded to
 * the adapter listener with the item and position.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.StudentInfo;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;
import com.velronex.educhina.educhinaproject_teacher.common.view.CircleImageView;
import com.velronex.educhina.educhinaproject_teacher.common.view.SwipeMenuLayout;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentLinearLayout;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;

public class StudentHolder extends BaseHolder<StudentInfo> implements View.OnClickListener {
    private ImageView icon_student;
    private TextView student_name;
    private TextView student_status;
    private TextView delete;
    private TextView agree;
    private TextView reject;
    private ImageView icon_class;
    private TextView class_code;
    private TextView student_count;
    private TextView topic_count;
    private TextView submit_rate;
    private TextView fine_rate;
    private PercentRelativeLayout class_title;
    private ImageView skip_chat;
    private PercentLinearLayout icon_ll;
    private SwipeMenuLayout item_swipe;

    public StudentHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View v) {
        // Student parts sit inside item_swipe and class parts inside class_title; setData makes
        // exactly one of the two visible.
        item_swipe = (SwipeMenuLayout) v.findViewById(R.id.item_swipe);
        // The avatar view is cast to CircleImageView and stored as a plain ImageView.
        icon_student = (CircleImageView) v.findViewById(R.id.icon_student);
        student_name = (TextView) v.findViewById(R.id.student_name);
        student_status = (TextView) v.findViewById(R.id.student_status);
        delete = (TextView) v.findViewById(R.id.delete);
        agree = (TextView) v.findViewById(R.id.agree);
        reject = (TextView) v.findViewById(R.id.reject);
        delete.setOnClickListener(this);
        agree.setOnClickListener(this);
        reject.setOnClickListener(this);
        v.findViewById(R.id.delete).setOnClickListener(this);
        v.findViewById(R.id.student_ll).setOnClickListener(this);
        icon_class = (ImageView) v.findViewById(R.id.icon_class);
        icon_class.setOnClickListener(this);
        class_code = (TextView) v.findViewById(R.id.class_code);
        student_count = (TextView) v.findViewById(R.id.student_count);
        topic_count = (TextView) v.findViewById(R.id.topic_count);
        submit_rate = (TextView) v.findViewById(R.id.submit_rate);
        fine_rate = (TextView) v.findViewById(R.id.fine_rate);
        class_title = (PercentRelativeLayout) v.findViewById(R.id.class_title);
        icon_ll = (PercentLinearLayout) v.findViewById(R.id.icon_ll);
    }

    @Override
    public void setData(StudentInfo mData) {
        super.setData(mData);
        // An empty type marks a student row; any non-empty type renders a class header.
        if (StringUtil.isEmpty(mData.getType())) {
            class_title.setVisibility(View.GONE);
            item_swipe.setVisibility(View.VISIBLE);
            String status = "正确率:%s  提交率:%s";
            // The avatar is sized to 15% of the display width; for example, 1080 px gives a 162 px
            // square.
            int width = (int) (UIUtils.getDisplayWidth() * 0.15);
            // A portrait of "." is treated like no portrait and shows the default image.
            if (StringUtil.isNotEmpty(mData.getsIconPortrait()) && !StringUtil.isEqual(mData.getsIconPortrait(), ".")) {
                GlideUtil.setOverView(mData.getsIconPortrait(), icon_student, width, width, R.mipmap.task_photo);
            } else {
                icon_student.setImageResource(R.mipmap.task_photo);
            }
            // Approval status 1 shows only delete, and 0 shows agree and reject. Any other value
            // leaves the buttons as the recycled view had them.
            if (mData.getChApproveStatus() == 1) {
                delete.setVisibility(View.VISIBLE);
                agree.setVisibility(View.GONE);
                reject.setVisibility(View.GONE);

            } else if (mData.getChApproveStatus() == 0) {
                delete.setVisibility(View.GONE);
                agree.setVisibility(View.VISIBLE);
                reject.setVisibility(View.VISIBLE);
            }
            // Swiping is enabled only when classType equals "1", and every other row explicitly
            // disables it.
            if (StringUtil.isEqual(mData.getClassType(),"1")){
                item_swipe.setSwipeEnable(true);
            }else {
                item_swipe.setSwipeEnable(false);
            }
            // Each rate gets a percent sign; for example, accuracy 85 and submission 90 show as
            // 85% and 90% in the two slots.
            student_status.setText(String.format(status, mData.getRrate() + "%", mData.getSubmitRate() + "%"));
            student_name.setText(mData.getsNickName());
            // Rank badges apply only to approved students: positions "0", "1" and "2" map to the
            // first, second and third badges. Other positions and unapproved students get no
            // background, so recycled rows lose old badges. A null position would throw
            // NullPointerException in the string switch.
            if (mData.getChApproveStatus() == 1) {
                switch (mData.getStudentPosition()) {
                    case "0":
                        icon_ll.setBackground(UIUtils.getDrawable(R.mipmap.first));
                        break;
                    case "1":
                        icon_ll.setBackground(UIUtils.getDrawable(R.mipmap.second));
                        break;
                    case "2":
                        icon_ll.setBackground(UIUtils.getDrawable(R.mipmap.third));
                        break;
                    default:
                        icon_ll.setBackground(null);
                }
            }else {
                icon_ll.setBackground(null);
            }

        } else {
            class_title.setVisibility(View.VISIBLE);
            item_swipe.setVisibility(View.GONE);
            // The class image is sized to 10% of the display width; for example, 1080 px gives 108
            // px.
            int width = (int) (UIUtils.getDisplayWidth() * 0.1);
            if (StringUtil.isNotEmpty(mData.getClassImg()) && !StringUtil.isEqual(mData.getClassImg(), ".")) {
                GlideUtil.setOverView(mData.getClassImg(), icon_class, width, width, R.mipmap.task_photo);
            } else {
                icon_class.setImageResource(R.mipmap.task_photo);
            }
            class_code.setText(String.format("班号：%s", mData.getClassId()));
            student_count.setText(String.format("共有%s位同学", mData.getStudentCount()));
            submit_rate.setText(mData.getSubrate() + "%");
            topic_count.setText(mData.getSubsum());
            fine_rate.setText(mData.getExrate() + "%");

        }
    }

    @Override
    public void onClick(View view) {
        // The same call serves delete, agree, reject, the student row and the class icon; the
        // passed view's id tells them apart.
        mOnItemClickListener.onItemClick(view, mData, position);
    }
}
