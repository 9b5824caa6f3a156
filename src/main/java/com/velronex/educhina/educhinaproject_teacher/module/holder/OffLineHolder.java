/*
 * Shows one class in offline grading: the class name with its student count, and a five-column
 * grid of student avatars drawn by OfflineStudentHolder. setData keeps the class's student list,
 * and setAdapter copies at most count of those students into the grid's adapter. Tapping
 * show_status raises count to the whole class size and rebuilds the grid. The grid adapter is
 * created once per holder and refilled on later binds.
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
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentLinearLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 :离线作业批改的老师的holder类
 */
public class OffLineHolder extends BaseHolder<AllClassesAndStudents> implements View.OnClickListener, OnRecyclerViewItemClickListener {
    private TextView show_status;
    private TextView class_name;
    private ImageView close_status;
    private RecyclerView class_recycle;
    private List<Student> students;
    private PercentLinearLayout more;
    private BaseRecyclerAdapter adapter;
    /**
     * Largest number of students copied into the grid; it starts at 10. setData does not reset it,
     * so after an expand the raised value stays in force for whichever class this holder shows
     * next.
     */
    private int count = 10;

    public OffLineHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View view) {
        show_status = (TextView) view.findViewById(R.id.show_status);
        class_name = (TextView) view.findViewById(R.id.class_name);
        close_status = (ImageView) view.findViewById(R.id.close_status);
        class_recycle = (RecyclerView) view.findViewById(R.id.class_recycle);
        // With five columns, the first 10 students fill two rows.
        class_recycle.setLayoutManager(new GridLayoutManager(class_recycle.getContext(), 5));
        more = (PercentLinearLayout) view.findViewById(R.id.more);
        view.setOnClickListener(this);
        show_status.setOnClickListener(this);

        // The select-all control in this layout is hidden for every row.
        view.findViewById(R.id.all_select).setVisibility(View.GONE);
    }

    @Override
    public void setData(AllClassesAndStudents data) {
        super.setData(data);
        students = data.getStudentList();

        // Renders as the class name followed by the count in brackets, for example "Class 3
        // (42人)".
        class_name.setText(String.format("%s (%s人)", data.getClassName(), data.getStudentCount()));
        // With a null or empty list, the adapter is given an empty list so the grid shows no
        // students.
        if (students != null && students.size() > 0) {
            setAdapter();
            // The expand control appears once the class has more than the 10 students shown.
            more.setVisibility(students.size() > 10 ? View.VISIBLE : View.GONE);
        } else {
            if (adapter != null) {
                // The adapter is emptied rather than left alone, so a recycled holder does not
                // keep showing the previous class's students.
                adapter.setmDatas(new ArrayList<Student>());
            }
            more.setVisibility(View.GONE);
        }
    }

    private void setAdapter() {
        List<Student> studentList = new ArrayList<>();
        // The bound is the smaller of the list size and count. With 23 students and count 10, ten
        // are copied; with 7 students, all 7 are copied.
        for (int i = 0; i < (students.size() <= count ? students.size() : count); i++) {
            studentList.add(students.get(i));
        }
        if (adapter == null) {
            // The first bind creates the adapter with OfflineStudentHolder rows and this holder as
            // item listener; later binds only swap its data through setmDatas.
            adapter = new BaseRecyclerAdapter<>(studentList, R.layout.class_student, OfflineStudentHolder.class, this);
            class_recycle.setAdapter(adapter);
        } else {
            adapter.setmDatas(studentList);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.show_status:
                // Setting count to the full size makes setAdapter copy every student. With 23
                // students, the grid grows from 10 to 23.
                count = students.size();
                setAdapter();
                break;
        }
    }

    @Override
    public void onItemClick(View view, Object data, int position) {

    }
}
