/*
 * Binds one homework row in the teacher's list: initView looks up the views and builds a fixed
 * Glide request, and setData fills them from a Topics item each time the row is bound. The row
 * shows a randomly chosen icon, the title, the class, a time, and a graded or pending badge that
 * depends on the item's status. Taps on the main area, the delete button and the share icon all go
 * to one onClick. That onClick forwards the tapped view, the bound item and the position to the
 * listener held by BaseHolder, so the listener tells the three apart by view id.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Topics;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;
import com.velronex.educhina.educhinaproject_teacher.common.view.SwipeMenuLayout;

public class MyHomeHolder extends BaseHolder<Topics> implements View.OnClickListener {
    /**
     * Icon resources that setData picks from at random when it binds a row.
     */
    private int[] homeworkIcons = new int[]{
            R.mipmap.t_my_task1,
            R.mipmap.t_my_task2,
            R.mipmap.t_my_task3
    };
    private TextView homework_class, homework_date, homework_title, homework_submitstatus;
    private SwipeMenuLayout item_swipe;
    private ImageView homework_icon;
    /**
     * Built once in initView and reused on every bind, so all rows load their icon with the same
     * size and scaling.
     */
    private RequestOptions options;

    public MyHomeHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View view) {
        item_swipe = (SwipeMenuLayout) view.findViewById(R.id.item_swipe);
        homework_icon = (ImageView) view.findViewById(R.id.homework_icon);
        homework_class = (TextView) view.findViewById(R.id.homework_class);
        homework_date = (TextView) view.findViewById(R.id.homework_date);
        homework_title = (TextView) view.findViewById(R.id.homework_title);
        homework_submitstatus = (TextView) view.findViewById(R.id.homework_submitstatus);
        // All three targets share this holder as listener, so the receiver has to branch on the id
        // of the view it is passed.
        view.findViewById(R.id.homework_main).setOnClickListener(this);
        view.findViewById(R.id.delete).setOnClickListener(this);
        view.findViewById(R.id.iv_work_share).setOnClickListener(this);

        options = new RequestOptions();
        // The icon request is resized to 48 by 56 pixels and scaled with fitCenter to keep its
        // aspect ratio inside that box.
        options.override(48, 56)
                .fitCenter();
    }

    @Override
    public void setData(Topics data) {
        super.setData(data);
        // A new random index is drawn on every bind, so a recycled or rebound row may show a
        // different icon than it did before.
        GlideUtil.setOptionsView(homeworkIcons[(int) (Math.random() * 2)], homework_icon, options);
        homework_title.setText(String.format("%s", data.getWorkName()));
        homework_class.setText(String.format("班级：%s", data.getClassName()));
        homework_date.setText(String.format("布置时间：%s", data.getEndTime()));

        // Swiping is turned off on every bind, so the swipe menu cannot be dragged open on these
        // rows.
        item_swipe.setSwipeEnable(false);
        // A status of exactly 1 gets the gray badge reading "graded"; every other value, including
        // 0 and negatives, gets the red "pending grading" badge.
        if (data.getStatus() == 1) {
            homework_submitstatus.setBackgroundResource(R.drawable.background_corner_gray_6);
            homework_submitstatus.setText("已批改");
        } else {
            homework_submitstatus.setBackgroundResource(R.drawable.backgroung_corner_red);
            homework_submitstatus.setText("待批改");
        }

    }

    @Override
    public void onClick(View view) {
        // mData and position are the values BaseHolder stored during the last setData, so the
        // listener always receives the item currently shown in this row.
        mOnItemClickListener.onItemClick(view, mData, position);
    }
}
