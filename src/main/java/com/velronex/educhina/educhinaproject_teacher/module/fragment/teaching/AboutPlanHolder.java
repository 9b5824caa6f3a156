/*
 * Binds the lecture-plan part of a CourseInfo to the same row layout that course rows use, hiding
 * the product, practice and description areas. Counters and title are copied from LectInfo without
 * fallbacks, while the collect state is read from the CourseInfo itself. Taps on the row and on
 * the collect icon are forwarded to the item listener with the view, data and position.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.teaching;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.CourseInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.LectInfo;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;

public class AboutPlanHolder extends BaseHolder<CourseInfo> implements View.OnClickListener {
    private ImageView teach_icon_course, collect_course;
    private TextView teach_title_course, page_view_course, comment_course, liked_course,
            teach_desc_course;
    /**
     * Plan cover drawables; one is picked at random on every setData.
     */
    private int[] plans = {R.mipmap.jiaoan1,R.mipmap.jiaoan2,R.mipmap.jiaoan3};

    public AboutPlanHolder(View view) {
        super(view);
    }


    @Override
    public void initView(View v) {
        v.setOnClickListener(this);
        v.findViewById(R.id.product).setVisibility(View.GONE);
        v.findViewById(R.id.practice).setVisibility(View.GONE);
        teach_icon_course = (ImageView) v.findViewById(R.id.teach_icon_course);
        collect_course = (ImageView) v.findViewById(R.id.collect_course);
        collect_course.setOnClickListener(this);
        teach_title_course = (TextView) v.findViewById(R.id.teach_title_course);
        teach_desc_course = (TextView) v.findViewById(R.id.teach_desc_course);
        page_view_course = (TextView) v.findViewById(R.id.page_view_course);
        liked_course = (TextView) v.findViewById(R.id.liked_course);
        comment_course = (TextView) v.findViewById(R.id.comment_course);
    }

    @Override
    public void setData(CourseInfo mData) {
        super.setData(mData);
        LectInfo lectInfo = mData.getLectInfo();
        // Counts are turned into text by concatenating with "", and any value, negative ones
        // included, is shown as it is.
        page_view_course.setText(lectInfo.getnViewCount() + "");
        comment_course.setText(lectInfo.getnCommentCount() + "");
        liked_course.setText(lectInfo.getnLikedCount() + "");
        // INVISIBLE rather than GONE keeps the description's layout space in the row.
        teach_desc_course.setVisibility(View.INVISIBLE);
        teach_title_course.setText(lectInfo.getsTitle());
        // Only status 1 selects the icon; both branches are set so a reused holder drops the
        // previous row's state.
        if(mData.getChCollectStatus() == 1){
            collect_course.setSelected(true);
        }else {
            collect_course.setSelected(false);
        }
        GlideUtil.getGlide(UIUtils.getContext()).load(plans[(int) (Math.random()*plans.length)]).into(teach_icon_course);
    }

    @Override
    public void onClick(View v) {
        mOnItemClickListener.onItemClick(v, mData, position);
    }
}
