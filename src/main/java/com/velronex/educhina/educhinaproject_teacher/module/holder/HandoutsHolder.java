/*
 * Binds a course entry that carries lecture (LectInfo) data into a row. The row shows view,
 * comment and like counts, the lecture title, a selected state on the collect icon and a random
 * handout icon loaded with Glide. Clicks on the collect icon and on the course area go to the
 * inherited item listener, which can tell them apart by view id.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.CourseInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.LectInfo;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;

public class HandoutsHolder extends BaseHolder<CourseInfo> implements View.OnClickListener {
    private TextView teach_title_course;
    private TextView teach_desc_course;
    private ImageView teach_icon_course;
    private TextView page_view_course;
    private TextView liked_course;
    private TextView comment_course;
    private ImageView collect_course;
    private int[] handout={R.mipmap.jianyi1,R.mipmap.jianyi2,R.mipmap.jianyi3};

    public HandoutsHolder(View view) {
        super(view);
    }
    @Override
    public void initView(View v) {
        teach_icon_course= (ImageView) v.findViewById(R.id.teach_icon_course);
        collect_course= (ImageView) v.findViewById(R.id.collect_course);
        collect_course.setOnClickListener(this);
        teach_title_course= (TextView) v.findViewById(R.id.teach_title_course);
        teach_desc_course= (TextView) v.findViewById(R.id.teach_desc_course);
        page_view_course= (TextView) v.findViewById(R.id.page_view_course);
        liked_course= (TextView) v.findViewById(R.id.liked_course);
        comment_course= (TextView) v.findViewById(R.id.comment_course);
        // The layout also contains practice and product parts; they are hidden here so only the
        // course part shows.
        v.findViewById(R.id.practice).setVisibility(View.GONE);
        v.findViewById(R.id.product).setVisibility(View.GONE);
        v.findViewById(R.id.course).setOnClickListener(this);
    }

    @Override
    public void setData(CourseInfo mData) {
        super.setData(mData);
        LectInfo lectType=mData.getLectInfo();
        // Prefixing "" turns the int count into a string, because TextView.setText(int) would
        // instead look the number up as a string resource id.
        page_view_course.setText(""+lectType.getnViewCount());
        comment_course.setText(""+lectType.getnCommentCount());
        liked_course.setText(""+lectType.getnLikedCount());
        // INVISIBLE keeps the description's space in the layout while showing nothing.
        teach_desc_course.setVisibility(View.INVISIBLE);
        teach_title_course.setText(lectType.getsTitle());
        // Only status 1 marks the icon selected; every other value clears it, which also resets a
        // recycled view.
        if (mData.getChCollectStatus()==1){
            collect_course.setSelected(true);
        }else {
            collect_course.setSelected(false);
        }
        // The index runs from 0 to handout.length - 1, which is 0 to 2 here.
        GlideUtil.getGlide(UIUtils.getContext()).load(handout[(int) (Math.random()*handout.length)]).into(teach_icon_course);
    }

    @Override
    public void onClick(View view) {
        mOnItemClickListener.onItemClick(view,mData,position);
    }
}
