/*
 * Binds one class card on the home list: class name, code, school, submit and exercise rates,
 * question total and class image. The card also holds an inner RecyclerView of that class's
 * current homework, built with BaseRecyclerAdapter and HomeWorkItem rows. The holder is itself the
 * inner list's item listener, so clicking a homework stamps the class id onto that Works and
 * passes it to the outer listener. Clicks on the all-homework area and on the class title pass the
 * whole HomeWorkInfo instead. Each bind also stores the class name through SPTool and queries
 * AddClassDao to decide whether the is_add marker shows.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.HomeWorkInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.Works;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.AddClassDao;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.TimeUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;
import com.velronex.educhina.educhinaproject_teacher.common.view.CircleImageView;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页列表holder
 */
@SuppressWarnings("unchecked")
public class HomeWorkHolder extends BaseHolder<HomeWorkInfo> implements OnRecyclerViewItemClickListener<Works>, View.OnClickListener {
    private RecyclerView homework_item_recycler;
    private TextView submit_rate;
    private TextView fine_rate;
    private TextView class_name;
    private TextView topic_count;//布置题数
    private TextView class_code;
    private TextView school_name;
    private CircleImageView iv_class_icon;
    private ImageView bg_layout;
    private PercentRelativeLayout all_homework;
    private View is_add;
    /**
     * Created once per holder and queried on every bind in setData.
     */
    private AddClassDao classDao=new AddClassDao();

    public HomeWorkHolder(View view) {
        super(view);
    }


    @Override
    public void initView(View v) {
        homework_item_recycler = (RecyclerView) v.findViewById(R.id.homework_item_recycler);
        // The inner list needs its own layout manager before any adapter is set on it.
        homework_item_recycler.setLayoutManager(new LinearLayoutManager(homework_item_recycler.getContext()));
        all_homework= (PercentRelativeLayout) v.findViewById(R.id.all_homework);
        all_homework.setOnClickListener(this);
        submit_rate= (TextView) v.findViewById(R.id.submit_rate);
        class_name= (TextView) v.findViewById(R.id.class_name);
        class_code= (TextView) v.findViewById(R.id.class_code);
        topic_count= (TextView) v.findViewById(R.id.topic_count);
        school_name= (TextView) v.findViewById(R.id.school_name);
        fine_rate= (TextView) v.findViewById(R.id.fine_rate);
        iv_class_icon= (CircleImageView) v.findViewById(R.id.iv_class_icon);
        bg_layout= (ImageView) v.findViewById(R.id.bg_layout);
        is_add= v.findViewById(R.id.is_add);
        v.findViewById(R.id.class_title).setOnClickListener(this);
    }

    @Override
    public void setData(HomeWorkInfo mData) {
        super.setData(mData);
        // Format patterns, filled below with the class id and the school name.
        String classId="班级号：%s";
        String schoolName="学校：%s";
        List<Works> works = new ArrayList<>();

        if (mData.getWorks() != null) {
            for (int i = 0; i < mData.getWorks().size(); i++) {
                Works work = (Works) mData.getWorks().get(i);
                int differ = TimeUtils.differToToday(work.getEndTime());
                // 已发布或已提交，且未截止或截止不足两天的作业
                if ((work.getStatus()==1||work.getStatus()==3)&&(work.getEndStatu()==0||differ<2)) {
                    // Example: status 1 with endStatu 1 and differ 1 is kept, status 1 with
                    // endStatu 1 and differ 3 is dropped, and status 2 is never kept.
                    works.add(work);
                }
            }
        }
        // Rates are shown with a percent sign appended, so a subrate of 80 gives 80%.
        submit_rate.setText(mData.getSubrate()+"%");
        // Stores the class name under the key "<classId>-name", e.g. "1001-name", each time the
        // card is bound.
        SPTool.saveString(mData.getClassId()+"-name",mData.getClassName());
        class_name.setText(mData.getClassName());
        class_code.setText(String.format(classId, mData.getClassId()));
        school_name.setText(String.format(schoolName, mData.getSchoolName()));
        topic_count.setText(mData.getSubsum());
        fine_rate.setText(mData.getExrate()+"%");

        // The class image is requested as a square whose side is 20% of the display width, e.g.
        // 216 by 216 on a 1080-pixel-wide display.
        GlideUtil.setOverView(mData.getClassImg(), iv_class_icon, UIUtils.getDisplayWidth() * 20 / 100, UIUtils.getDisplayWidth() * 20 / 100, R.mipmap.task_photo);
        // is_add shows only when the local table holds at least one entry for this class id; a
        // null result hides it the same way an empty one does.
        List<HomeWorkInfo> info = classDao.getAllHistorySearch(mData.getClassId());
        if (info!=null&&info.size()>0){
            is_add.setVisibility(View.VISIBLE);
        }else {
            is_add.setVisibility(View.GONE);
        }
        // Visibility and background follow the unfiltered list: a null or empty list uses
        // t_task_bg2 and hides both the inner list and the all-homework area.
        if (mData.getWorks() == null || mData.getWorks().size() == 0) {
            all_homework.setVisibility(View.GONE);
            homework_item_recycler.setVisibility(View.GONE);
            GlideUtil.getGlide(UIUtils.getContext()).load(R.mipmap.t_task_bg2).into(bg_layout);
        } else {
            GlideUtil.getGlide(UIUtils.getContext()).load(R.mipmap.t_task_bg1).into(bg_layout);
            all_homework.setVisibility(View.VISIBLE);
            homework_item_recycler.setVisibility(View.VISIBLE);
            // A new adapter over the filtered list is set on every bind, with this holder as its
            // click listener.
            BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<Works>(works, R.layout.homework_item_1, HomeWorkItem.class, this);
            homework_item_recycler.setAdapter(adapter);
        }

    }

    @Override
    public void onItemClick(View view, Works data, int position) {
        // The inner Works gets the owning class id before forwarding, so the outer listener
        // receives the homework together with its class id.
        data.setClassId(mData.getClassId());
        mOnItemClickListener.onItemClick(view, data, position);
    }

    @Override
    public void onClick(View v) {
        // The listener is told first. A click on the class title then also hides the is_add
        // marker, while a click on the all-homework area only forwards.
        mOnItemClickListener.onItemClick(v, mData, position);
        switch (v.getId()) {
            case R.id.class_title: {
                is_add.setVisibility(View.GONE);
                break;
            }
        }
    }
}
