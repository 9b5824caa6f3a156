/*
 * Binds one course entry to a list row. initView looks up the row's widgets once and hides the
 * product and practice sections. setData fills the counters, title, description and collect icon,
 * using one field of Courses and falling back to an alternate field when the first is negative or
 * empty. Taps on the whole row and on the collect icon both reach the shared item listener with
 * the same data and position, so the listener has to tell them apart by the view it receives. The
 * cover is picked at random from three bundled images on every bind.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.teaching;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.CourseInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.Courses;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;

public class AboutCourseHolder extends BaseHolder<CourseInfo> implements View.OnClickListener {
    private ProgressBar progressBar;
    private ImageView teach_icon_course, collect_course;
    private TextView teach_title_course, page_view_course, comment_course, liked_course,
            teach_desc_course;
    /**
     * Cover drawables; setData indexes them with (int)(Math.random()*3), which is always 0, 1 or 2
     * because Math.random() stays below 1.
     */
    private int [] courses = {R.mipmap.kejian1,R.mipmap.kejian2,R.mipmap.kejian3};
    public AboutCourseHolder(View view) {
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
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
    }

    @Override
    public void setData(CourseInfo mData) {
        super.setData(mData);
        Courses lectInfo = mData.getCourseInfo();
        // The bar's tag is the course id plus the suffix "progressBar", or the doc number plus
        // that suffix when the id is empty, so each row's bar carries a per-course tag.
        if(StringUtil.isNotEmpty(lectInfo.getId())){
            progressBar.setTag(lectInfo.getId()+"progressBar");
        }else {
            progressBar.setTag(lectInfo.getIdDocNo()+"progressBar");
        }

        // A negative nViewCount counts as absent and vCount is shown instead: nViewCount -1 with
        // vCount 12 shows "12", while nViewCount 0 shows "0". Comments and likes below follow the
        // same rule.
        if(lectInfo.getnViewCount() >= 0){
            page_view_course.setText(String.valueOf(lectInfo.getnViewCount()));
        }else {
            page_view_course.setText(String.valueOf(lectInfo.getvCount()));
        }
        if(lectInfo.getnCommentCount() >= 0){
            comment_course.setText(String.valueOf(lectInfo.getnCommentCount()));
        }else {
            comment_course.setText(String.valueOf(lectInfo.getcCount()));
        }
        if(lectInfo.getnLikedCount() >= 0){
            liked_course.setText(String.valueOf(lectInfo.getnLikedCount()));
        }else {
            liked_course.setText(String.valueOf(lectInfo.getlCount()));
        }
        teach_desc_course.setText(String.format("简介：%s", lectInfo.getDesc()));
        // The title comes from sTitle when it is non-empty, otherwise from title.
        if(StringUtil.isNotEmpty(lectInfo.getsTitle())) {
            teach_title_course.setText(lectInfo.getsTitle());
        }else {
            teach_title_course.setText(lectInfo.getTitle());
        }

        // Collect state comes from chCollectStatus when it is non-negative, otherwise from
        // cStatus, and only the value 1 selects the icon. Both branches set selected explicitly,
        // so a reused holder never keeps the previous row's state.
        if(lectInfo.getChCollectStatus() >= 0){
            if(lectInfo.getChCollectStatus() == 1){
                collect_course.setSelected(true);
            }else {
                collect_course.setSelected(false);
            }
        }else {
            if(lectInfo.getcStatus()== 1){
                collect_course.setSelected(true);
            }else {
                collect_course.setSelected(false);
            }
        }
        GlideUtil.getGlide(UIUtils.getContext()).load(courses[(int) (Math.random()*courses.length)]).into(teach_icon_course);

    }

    @Override
    public void onClick(View v) {
        // Row and collect-icon clicks both arrive here; v is the only way the listener can tell
        // them apart.
        mOnItemClickListener.onItemClick(v,mData,position);
    }
}
