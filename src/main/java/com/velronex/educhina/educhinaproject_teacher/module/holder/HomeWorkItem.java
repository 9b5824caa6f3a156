/*
 * Binds one Works entry to a list row that holds three alternative layouts, picked by getType(): 0
 * shows the homework card, 1 shows the class card and 2 shows only the "all homework" entry.
 * initView looks up every view once and registers this holder as the click listener on the root
 * view, homework_main, all_homework and class_title. setData switches visibilities and fills the
 * chosen card. For class cards it also writes the class name to SPTool and asks classDao for local
 * records. onClick makes a small local change for some views and then passes every click on with
 * the inherited mData and position.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.HomeWorkInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.Works;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.AddClassDao;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TopicUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;
import com.velronex.educhina.educhinaproject_teacher.common.view.CircleImageView;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;

import java.util.List;

public class HomeWorkItem extends BaseHolder<Works> implements View.OnClickListener {

    private TextView homework_title;
    private TextView homework_count;
    private TextView homework_time;
    private TextView homework_submit;
    private TextView tv_offline;
    private ImageView homework_timestatus;
    private TextView homework_submitstatus;
    private PercentRelativeLayout homework_main;
    private PercentRelativeLayout all_homework;
    private PercentRelativeLayout class_layout;
    private TextView submit_rate;
    private TextView class_name;
    private TextView class_code;
    private TextView topic_count;
    private TextView school_name;
    private TextView fine_rate;
    private CircleImageView iv_class_icon;
    private ImageView bg_layout;
    private View is_add;
    /**
     * Queried on each class-card bind to decide whether the is_add marker is shown.
     */
    private AddClassDao classDao = new AddClassDao();
    private TextView tvKindTag;

    public HomeWorkItem(View view) {
        super(view);
    }

    @Override
    public void initView(View v) {
        v.setOnClickListener(this);
        homework_title = (TextView) v.findViewById(R.id.homework_title);
        homework_count = (TextView) v.findViewById(R.id.homework_count);
        homework_time = (TextView) v.findViewById(R.id.homework_time);
        homework_submit = (TextView) v.findViewById(R.id.homework_submit);
        tv_offline = (TextView) v.findViewById(R.id.tv_offline);
        homework_timestatus = (ImageView) v.findViewById(R.id.homework_timestatus);
        homework_submitstatus = (TextView) v.findViewById(R.id.homework_submitstatus);
        tvKindTag = (TextView) v.findViewById(R.id.tv_work_kind_tag);
        homework_main = (PercentRelativeLayout) v.findViewById(R.id.homework_main);
        homework_main.setOnClickListener(this);
        class_layout = (PercentRelativeLayout) v.findViewById(R.id.class_layout);
        all_homework =  (PercentRelativeLayout) v.findViewById(R.id.all_homework);
        all_homework.setOnClickListener(this);
        submit_rate = (TextView) v.findViewById(R.id.submit_rate);
        class_name = (TextView) v.findViewById(R.id.class_name);
        class_code = (TextView) v.findViewById(R.id.class_code);
        topic_count = (TextView) v.findViewById(R.id.topic_count);
        school_name = (TextView) v.findViewById(R.id.school_name);
        fine_rate = (TextView) v.findViewById(R.id.fine_rate);
        iv_class_icon = (CircleImageView) v.findViewById(R.id.iv_class_icon);
        bg_layout = (ImageView) v.findViewById(R.id.bg_layout);
        is_add = v.findViewById(R.id.is_add);
        v.findViewById(R.id.class_title).setOnClickListener(this);
    }

    @Override
    public void setData(Works mData) {
        super.setData(mData);
        // Each branch sets the visibility of the other layouts because the row is reused. A type
        // other than 0, 1 or 2 changes nothing, so the row keeps whatever the previous binding
        // left.
        if (mData.getType() == 0) {
            all_homework.setVisibility(View.GONE);
            class_layout.setVisibility(View.GONE);
            homework_main.setVisibility(View.VISIBLE);
            tvKindTag.setVisibility(View.VISIBLE);
            // TextUtils.equals returns false for null, so the offline label shows only when the
            // value is exactly "1".
            tv_offline.setVisibility(TextUtils.equals(mData.getOfflineWork(),"1") ? View.VISIBLE : View.GONE);
            homework_title.setText(String.format("%s", mData.getWorkName()));
            homework_count.setText(String.format("共%s题", mData.getSubCount()));
            // A class type of -1 shows the formatted end time from TopicUtils.ChangeToTime. Any
            // other value shows a fixed label instead of a deadline.
            if (mData.getClassType() == -1) {
                String endTime = TopicUtils.ChangeToTime(mData.getEndTime());
                homework_time.setText(endTime);
            } else {
                homework_time.setText("课程配套学习");
            }

            // The time-status icon is shown only when getEndStatu() is 1.
            if (mData.getEndStatu() == 1) {
                homework_timestatus.setVisibility(View.VISIBLE);
            } else {
                homework_timestatus.setVisibility(View.GONE);
            }
            // The empty-string concatenation turns the submit count into text. For example, 12
            // submitted out of 40 gives "12/40人已提交".
            homework_submit.setText(String.format("%s/%s人已提交", ""+ mData.getSubmit(), mData.getTotalStuCount()));
            // Only status 1 shows the red "待批改" badge. Every other status hides it, so a reused
            // row does not keep an old badge.
            if (mData.getStatus() == 1) {  //待批改
                homework_submitstatus.setVisibility(View.VISIBLE);
                homework_submitstatus.setBackgroundResource(R.drawable.backgroung_corner_red);
                homework_submitstatus.setText("待批改");
            } else {
                homework_submitstatus.setVisibility(View.GONE);
            }
            if (mData.getWorkType() == null) {
            }

            // The null case is checked first, so equals is never called on null. Null, and any
            // value other than "1" or "2", fall back to the after-class homework label.
            if (mData.getWorkType() == null) {
                tvKindTag.setText("课后作业");
            } else if (mData.getWorkType().equals("1")) {
                tvKindTag.setText("课前测验");
            } else if (mData.getWorkType().equals("2")) {
                tvKindTag.setText("随堂练习");
            } else {
                tvKindTag.setText("课后作业");
            }

        } else if (mData.getType() == 1) {

            all_homework.setVisibility(View.GONE);
            class_layout.setVisibility(View.VISIBLE);
            homework_main.setVisibility(View.GONE);
            tvKindTag.setVisibility(View.GONE);

            String classId =  "班级号：%s";
            String schoolName = "学校：%s";
            // Rates are printed as they are with "%" appended, so a subrate of 85 shows "85%".
            submit_rate.setText(mData.getSubrate() + "%");
            // This runs on every bind and caches the class name under the key "<classId>-name",
            // for example "1001-name" for class 1001, so other screens can read it by id.
            SPTool.saveString(mData.getClassId() + "-name", mData.getClassName());
            class_name.setText(mData.getClassName());
            class_code.setText(String.format(classId, mData.getClassId()));
            school_name.setText(String.format(schoolName, mData.getSchoolName()));
            topic_count.setText(mData.getSubsum());
            fine_rate.setText(mData.getExrate() + "%");
            // A class image is loaded only when it is non-empty and not ".". Otherwise the
            // task_photo placeholder is set. The target size is 20% of the display width, so a
            // 1080-pixel display requests 216 by 216.
            if (StringUtil.isNotEmpty(mData.getClassImg()) && !StringUtil.isEqual(mData.getClassImg(), ".")) {
                GlideUtil.setOverView(mData.getClassImg(), iv_class_icon, UIUtils.getDisplayWidth() * 20 / 100, UIUtils.getDisplayWidth() * 20 / 100, R.mipmap.task_photo);
            } else {
                iv_class_icon.setImageResource(R.mipmap.task_photo);
            }
            // The marker shows when the DAO returns at least one record for this class id. A null
            // or empty result hides it.
            List<HomeWorkInfo> info = classDao.getAllHistorySearch(mData.getClassId());
            if (info != null && info.size() > 0) {
                is_add.setVisibility(View.VISIBLE);
            } else {
                is_add.setVisibility(View.GONE);
            }

            // Classes without works get the t_task_bg2 background and all others get t_task_bg1.
            if (!mData.isHasWorks()) {
                GlideUtil.getGlide(UIUtils.getContext()).load(R.mipmap.t_task_bg2).into(bg_layout);
            } else {
                GlideUtil.getGlide(UIUtils.getContext()).load(R.mipmap.t_task_bg1).into(bg_layout);
            }

        } else if (mData.getType() == 2) {
            all_homework.setVisibility(View.VISIBLE);
		    class_layout.setVisibility(View.GONE);
            homework_main.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on homework_main redraws the submit text from the current mData. A tap on
        // class_title hides the is_add marker at once. Taps on the root view and on all_homework
        // only fall through to the listener.
        switch (v.getId()) {
            case R.id.homework_main:
                homework_submit.setText(String.format("%s/%s人已提交", "" + mData.getSubmit(), mData.getTotalStuCount()));
                break;
            case R.id.class_title:
                is_add.setVisibility(View.GONE);
                break;
        }
        // Every registered view reaches this call, and the listener tells them apart by the view
        // it receives.
        mOnItemClickListener.onItemClick(v, mData, position);
    }

}
