/*
 * Binds one class in a student-picking list: a header with the class name and headcount, a
 * select-all toggle, and a five-column grid of StudentsHolder cells. The grid shows ten students
 * when collapsed or all of them when expanded. The expand state lives in the bean's status field
 * (0 means collapsed), so it survives rebinding, and the grid adapter is created once and then
 * reused with new data. Select-all sets each student's select flag and shows or hides the marks of
 * cells found by tag. Each click and each cell tap is passed up to the outer listener with this
 * class row's position.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.AllClassesAndStudents;
import com.velronex.educhina.educhinaproject_teacher.beans.Student;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.util.ExamUtil;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentLinearLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ClassHolder extends BaseHolder<AllClassesAndStudents> implements View.OnClickListener, OnRecyclerViewItemClickListener {

    private PercentLinearLayout more;
    private TextView show_status;
    private TextView all_select;
    private TextView class_name;
    private ImageView close_status;
    private RecyclerView class_recycle;
    /**
     * The bound class's student list, kept for the click handlers; it may be null.
     */
    private List<Student> students;
    /**
     * How many students the grid shows: 10 when collapsed, the whole list when expanded.
     */
    private int count = 10;
    /**
     * Created on the first bind that has students and reused afterwards.
     */
    private BaseRecyclerAdapter adapter;

    public ClassHolder(View itemView) {
        super(itemView);
    }


    @Override
    public void initView(View v) {
        more = (PercentLinearLayout) v.findViewById(R.id.more);
        show_status = (TextView) v.findViewById(R.id.show_status);
        all_select = (TextView) v.findViewById(R.id.all_select);
        class_name = (TextView) v.findViewById(R.id.class_name);
        close_status = (ImageView) v.findViewById(R.id.close_status);
        class_recycle = (RecyclerView) v.findViewById(R.id.class_recycle);

        class_recycle.setLayoutManager(new GridLayoutManager(class_recycle.getContext(), 5));
        // A tap on the row itself matches no case in onClick and only notifies the outer listener.
        v.setOnClickListener(this);
        more.setOnClickListener(this);
        all_select.setOnClickListener(this);
        all_select.setSelected(true);
    }

    @Override
    public void setData(AllClassesAndStudents mData) {
        super.setData(mData);
        // The select-all view carries the class id as a string tag.
        all_select.setTag(mData.getClassId() + "");
        all_select.setSelected(ExamUtil.isAll(mData.getStudentList()));

        students = mData.getStudentList();
        // This local headcount prefers the list's size and falls back to getStudentCount when the
        // list is null or empty, giving a header like "Name (32人)".
        int count = 0;
        if (students != null && students.size() > 0)
            count = students.size();
        else
            count = mData.getStudentCount();
        class_name.setText(String.format("%s (%s人)", mData.getClassName(), String.valueOf(count)));

        //初次进入显示尝试10个数据，如超过10个显示展开
        if (students != null && students.size() > 0) {
            setAdapter();
        } else if (adapter != null) {
            adapter.setmDatas(new ArrayList<Student>());
        }

        // The expand control appears only when there are more than ten students; with a null list
        // its visibility is left as it was.
        if (students != null && students.size() <= 10) {
            more.setVisibility(View.GONE);
        } else if (students != null) {
            more.setVisibility(View.VISIBLE);
        }
    }

    private void setAdapter() {
        // The count and the expand label come from status: 23 students show the first 10 with "展开"
        // when status is 0, and all 23 with "收起" otherwise.
        count = mData.getStatus() == 0 ? 10 : students.size();
        show_status.setText(mData.getStatus() == 0 ? "展开" : "收起");
        more.setSelected(mData.getStatus() == 0 ? false : true);
        ArrayList<Student> datas = new ArrayList<>();

        int showNum = students.size() <= count ? students.size() : count;
        for (int i = 0; i < showNum; i++) {
            datas.add(students.get(i));
        }

        if (adapter == null) {
            adapter = new BaseRecyclerAdapter<Student>(datas, R.layout.class_student, StudentsHolder.class, this);
            class_recycle.setAdapter(adapter);
        } else {
            adapter.setmDatas(datas);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_select:
                if (adapter != null && students != null && students.size() > 0) {

                    // The branch follows the toggle's current selected state and does not flip it
                    // here. Every student's flag is set, but only cells found in the grid by their
                    // index tag have their mark shown or hidden.
                    if (v.isSelected()) {
                        for (int i = 0; i < students.size(); i++) {
                            ImageView iv = (ImageView) class_recycle.findViewWithTag(i);
                            if (iv != null)
                                iv.setVisibility(View.VISIBLE);
                            students.get(i).setSelect(true);
                        }
                    } else {
                        for (int i = 0; i < students.size(); i++) {
                            ImageView iv = (ImageView) class_recycle.findViewWithTag(i);
                            if (iv != null)
                                iv.setVisibility(View.GONE);
                            students.get(i).setSelect(false);
                        }
                    }
                }
                break;
            case R.id.more:
                if (students == null)
                    break;
                // Flips status and the labels, then rebuilds the grid from status through
                // setAdapter.
                if (mData.getStatus() == 0) {
                    show_status.setText("收起");
                    close_status.setSelected(true);
                    mData.setStatus(1);
                    more.setSelected(true);
                    count = students.size();
                } else {
                    show_status.setText("展开");
                    more.setSelected(false);
                    mData.setStatus(0);
                    close_status.setSelected(false);
                    count = 10;
                }
                setAdapter();
                break;
        }
        mOnItemClickListener.onItemClick(v, mData, position);
    }

    /**
     * Called by a student cell with its index in the grid. The cell found by that index tag
     * supplies its iv_select view, which is passed up with the student and this class row's
     * position.
     */
    @Override
    public void onItemClick(View view, Object data, int position) {
        View viewWithTag = class_recycle.findViewWithTag(position);
        ImageView iv_select = (ImageView) viewWithTag.findViewById(R.id.iv_select);

        Student stu = students.get(position);
        mOnItemClickListener.onItemClick(iv_select, stu, this.position);

    }
}
