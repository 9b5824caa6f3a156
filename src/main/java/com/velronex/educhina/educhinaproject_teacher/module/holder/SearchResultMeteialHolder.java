/*
 * Binds a teaching-material search result into a row that holds two alternative layouts: type 5
 * shows the practice layout, any other type shows the course layout, and the other one is hidden.
 * setData picks a random placeholder icon from the image set for the type, marks the collect icon
 * from the item's status, and fills title, summary and counts. In the course layout each of these
 * falls back between two fields. Clicks on either collect icon or on the whole item reach the
 * shared listener, which tells them apart by the clicked view.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Meterials;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;

public class SearchResultMeteialHolder extends BaseHolder<Meterials> implements View.OnClickListener {

    private ImageView collect_practice;
    private PercentRelativeLayout practice;
    private ImageView teach_icon_practice;
    private TextView teach_title_practice;
    private TextView teach_desc_practice;
    private TextView page_view_practice;
    private TextView use_practice;
    private TextView liked_practice;
    private PercentRelativeLayout course;
    private ImageView teach_icon_course;
    private TextView teach_title_course;
    private TextView teach_desc_course;
    private TextView page_view_course;
    private TextView liked_course;
    private TextView comment_course;
    private ImageView collect_course;

    //教学材料图片库
    private int[] handout,courses,plan,micro,practices;

    /**
     * Fills the five placeholder sets, three bundled images each; setData draws one entry at
     * random from the set that matches the material type.
     */
    public SearchResultMeteialHolder(View itemView) {
        super(itemView);
        handout=new int[]{R.mipmap.jianyi1, R.mipmap.jianyi2, R.mipmap.jianyi3};
        courses = new int[]{R.mipmap.kejian1, R.mipmap.kejian2, R.mipmap.kejian3};
        plan = new int[]{R.mipmap.jiaoan1, R.mipmap.jiaoan2, R.mipmap.jiaoan3};
        micro = new int[]{R.mipmap.weike1, R.mipmap.weike2, R.mipmap.weike3};
        practices = new int[]{R.mipmap.lianxi1, R.mipmap.lianxi2, R.mipmap.lianxi3};
    }

    @Override
    public void initView(View itemView) {
        collect_practice = (ImageView) itemView.findViewById(R.id.collect_practice);
        collect_practice.setOnClickListener(this);
        practice = (PercentRelativeLayout) itemView.findViewById(R.id.practice);
        teach_icon_practice = (ImageView) itemView.findViewById(R.id.teach_icon_practice);
        teach_title_practice = (TextView) itemView.findViewById(R.id.teach_title_practice);
        teach_desc_practice = (TextView) itemView.findViewById(R.id.teach_desc_practice);
        page_view_practice = (TextView) itemView.findViewById(R.id.page_view_practice);
        use_practice = (TextView) itemView.findViewById(R.id.use_practice);
        liked_practice = (TextView) itemView.findViewById(R.id.liked_practice);
        course = (PercentRelativeLayout) itemView.findViewById(R.id.course);
        teach_icon_course = (ImageView) itemView.findViewById(R.id.teach_icon_course);
        teach_title_course = (TextView) itemView.findViewById(R.id.teach_title_course);
        teach_desc_course = (TextView) itemView.findViewById(R.id.teach_desc_course);
        page_view_course = (TextView) itemView.findViewById(R.id.page_view_course);
        liked_course = (TextView) itemView.findViewById(R.id.liked_course);
        comment_course = (TextView) itemView.findViewById(R.id.comment_course);
        collect_course = (ImageView) itemView.findViewById(R.id.collect_course);
        collect_course.setOnClickListener(this);
        // The product section of the row layout is not used by this holder, so it is hidden once
        // here rather than on every bind.
        itemView.findViewById(R.id.product).setVisibility(View.GONE);
        // The whole item view is also a click target, so the listener may receive itemView,
        // collect_practice or collect_course as v.
        itemView.setOnClickListener(this);
    }

    @Override
    public void setData(Meterials data) {
        super.setData(data);
        String desc = "简介：%s";
        // Type 5 gives the practice layout, and types 1 to 4 each pick an icon set and a title
        // line limit. Any other value shows the course layout without loading an icon or changing
        // the line limit, so those keep what the views last held.
        int type = data.getType();
        Log.i("TAG","type ====== "+type);
        if (type==5) {
            // State 1 marks the item as collected, and any other value clears the mark, which also
            // resets a selection left from data bound earlier.
            if (data.getState() == 1) {
                collect_practice.setSelected(true);
            }else{
                collect_practice.setSelected(false);
            }
            practice.setVisibility(View.VISIBLE);
            course.setVisibility(View.GONE);
            // Math.random() lies in [0, 1), so multiplying by the length 3 and truncating yields
            // 0, 1 or 2; 0.7 * 3 = 2.1 gives index 2. The icon is drawn anew on each bind, so the
            // same item can show a different image later.
            GlideUtil.getGlide(UIUtils.getContext()).load(practices[(int) (Math.random() * practices.length)]).into(teach_icon_practice);
            teach_desc_practice.setText(String.format(desc,data.getSummary()));
            teach_title_practice.setText(data.getTitle());
            page_view_practice.setText(data.getvCount());
            use_practice.setText(data.getsCount());
            liked_practice.setText(data.getlCount());
        } else {
            practice.setVisibility(View.GONE);
            course.setVisibility(View.VISIBLE);
            // Micro lessons and coursewares (types 1 and 3) keep the title to one line, while
            // lesson plans and handouts (types 2 and 4) allow two.
            if (type == 1) {
                GlideUtil.getGlide(UIUtils.getContext()).load(micro[(int) (Math.random() * micro.length)]).into(teach_icon_course);
                //micro
                teach_title_course.setMaxLines(1);
                teach_desc_course.setVisibility(View.VISIBLE);
            } else if (type == 2) {
                GlideUtil.getGlide(UIUtils.getContext()).load(plan[(int) (Math.random() * plan.length)]).into(teach_icon_course);
                //lessonPlan
                teach_title_course.setMaxLines(2);
                teach_desc_course.setVisibility(View.VISIBLE);
            } else if (type == 4) {
                GlideUtil.getGlide(UIUtils.getContext()).load(handout[(int) (Math.random() * handout.length)]).into(teach_icon_course);
                //handout
                teach_desc_course.setVisibility(View.VISIBLE);
                teach_title_course.setMaxLines(2);
            } else if (type == 3) {
                GlideUtil.getGlide(UIUtils.getContext()).load(courses[(int) (Math.random() * courses.length)]).into(teach_icon_course);
                //coursewares
                teach_title_course.setMaxLines(1);
                teach_desc_course.setVisibility(View.VISIBLE);
            }
            // The course layout reads collect status from cStatus, not the state field the
            // practice branch uses; 1 means collected.
            if (data.getcStatus()==1) {
                collect_course.setSelected(true);
            }else{
                collect_course.setSelected(false);
            }
            teach_desc_course.setText(String.format(desc,data.getSummary()));
            // Each course field prefers its first source and falls back to the second when
            // isNotEmpty rejects the first: name then title, vsum then vCount, csum then sCount,
            // lsum then lCount. If both sources fail, the view is not written and keeps its
            // previous text.
            if (StringUtil.isNotEmpty(data.getName()))
                teach_title_course.setText(data.getName());
            else if (StringUtil.isNotEmpty(data.getTitle()))
                teach_title_course.setText(data.getTitle());
            if (StringUtil.isNotEmpty(data.getVsum()))
                page_view_course.setText(data.getVsum());
            else if (StringUtil.isNotEmpty(data.getvCount()))
                page_view_course.setText(data.getvCount());
            if (StringUtil.isNotEmpty(data.getCsum()))
                comment_course.setText(data.getCsum());
            else if (StringUtil.isNotEmpty(data.getsCount()))
                comment_course.setText(data.getsCount());
            if (StringUtil.isNotEmpty(data.getLsum()))
                liked_course.setText(data.getLsum());
            else if (StringUtil.isNotEmpty(data.getlCount()))
                liked_course.setText(data.getlCount());
        }
    }

    @Override
    public void onClick(View v) {
        mOnItemClickListener.onItemClick(v, mData,position);
    }
}
