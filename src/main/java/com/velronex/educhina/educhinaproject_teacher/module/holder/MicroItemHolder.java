/*
 * Shows a course's micro-class title in a single text row. Taps on that text go to the item
 * listener with the course and its position.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.CourseInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.Courses;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;

public class MicroItemHolder extends BaseHolder<CourseInfo> implements View.OnClickListener {


    public MicroItemHolder(View view) {
        super(view);
    }

    private TextView item;

    @Override
    public void initView(View v) {
        item = (TextView) v.findViewById(R.id.item);
        item.setOnClickListener(this);
    }

    @Override
    public void setData(CourseInfo mData) {
        super.setData(mData);
        Courses microInfo = mData.getMiclassinfo();
        // With no micro-class info the text is left as it is, so a reused row keeps its earlier
        // title.
        if(microInfo!=null){
            item.setText(microInfo.getsTitle());
        }
    }

    @Override
    public void onClick(View v) {
        mOnItemClickListener.onItemClick(v,mData, position);

    }
}
