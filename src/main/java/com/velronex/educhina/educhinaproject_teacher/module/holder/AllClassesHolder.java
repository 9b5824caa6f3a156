/*
 * Binds one class to a card with its title and head count, a five-column grid of approved
 * students, and links to expand the list or send a notice. setData splits the class's students
 * into the full approved list and a preview of at most ten. The grid shows the preview first, and
 * check_more later swaps in the full list. Taps on student cells come back through onItemClick and
 * are relayed upward with the student as data. Card-level taps carry the whole class instead.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.AllClassesAndStudents;
import com.velronex.educhina.educhinaproject_teacher.beans.Student;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看所有班级及学生
 */
public class AllClassesHolder extends BaseHolder<AllClassesAndStudents> implements View.OnClickListener, OnRecyclerViewItemClickListener<Student> {
    private TextView tv_className;
    private TextView check_more;
    private RecyclerView rv_classMember;
    /**
     * Size of the raw student list, unapproved students included. It is assigned only when that
     * list is non-empty.
     */
    private int count;
    private List<Student> studentData;//显示学生列表
    private ArrayList<Student> subStudentData;//显示学生的子列表

    public AllClassesHolder(View view) {
        super(view);

    }

    @Override
    public void initView(View v) {
        tv_className = (TextView) v.findViewById(R.id.tv_className);
        check_more = (TextView) v.findViewById(R.id.check_more);
        rv_classMember = (RecyclerView) v.findViewById(R.id.rv_classMember);
        rv_classMember.setLayoutManager(new GridLayoutManager(UIUtils.getContext(), 5));

        check_more.setOnClickListener(this);
        v.findViewById(R.id.notice).setOnClickListener(this);
        v.setOnClickListener(this);
    }

    @Override
    public void setData(AllClassesAndStudents mData) {
        super.setData(mData);
        // Both lists are rebuilt on every bind, so a recycled card never shows another class's
        // students.
        subStudentData = new ArrayList<>();
        studentData = new ArrayList<>();

        if (mData.getStudentList() != null && mData.getStudentList().size() > 0) {
            count = mData.getStudentList().size();
            for(int i= 0;i < count; i++) {
                Student student = mData.getStudentList().get(i) ;
                if(i== 0){
                    // The class takes its school name from its first student, whether or not that
                    // student is approved.
                    mData.setSchoolName(student.getsSchoolName());
                }

                //只显示被批准的学生
                if(student.getChApproveStatus() == 1){
                    studentData.add(student) ;
                    // The index counts every student, so an unapproved student among the first ten
                    // still uses up a preview slot. For example, with students 0 to 11 where
                    // student 3 is unapproved, the preview holds nine.
                    if(i < 10 && student.getChApproveStatus() == 1)//只截取前10个显示
                        subStudentData.add(student) ;
                }
            }

        }
        // The link and the title use the student count supplied with the class, not the size of
        // the list filtered above.
        check_more.setVisibility(mData.getStudentCount() > 10 ? View.VISIBLE : View.GONE);
        String className = "%s(%s人)";
        // For example, a class named A with a count of 12 shows "A(12人)".
        tv_className.setText(String.format(className, mData.getClassName(), mData.getStudentCount() + ""));
        rv_classMember.setAdapter(new BaseRecyclerAdapter<>(subStudentData, R.layout.item_mynews_grid, AllClassMembersHolder.class, this));

    }

    @Override
    public void onClick(View v) {
        // Taps on the card itself match no case and are ignored.
        switch (v.getId()) {
            case R.id.check_more:
                if (count > 10) {
                    rv_classMember.setAdapter(new BaseRecyclerAdapter<>(studentData, R.layout.item_mynews_grid, AllClassMembersHolder.class, this));
                }
                // The listener is told even when no swap happens.
                mOnItemClickListener.onItemClick(v, mData, position);
                break;
            case R.id.notice:
                // A notice is passed on only when the preview holds at least one approved student.
                // Otherwise the user is asked to add students.
                if(subStudentData != null && subStudentData.size() > 0){
                    mOnItemClickListener.onItemClick(v, mData, position);
                }else {
                    ToastUtil.showShort(UIUtils.getContext(),"请添加学生");


                }


                break;
        }
    }

    @Override
    public void onItemClick(View view, Student data, int position) {
        // The data and position belong to the student cell in the inner grid, not to this card.
        mOnItemClickListener.onItemClick(view, data, position);
    }
}
