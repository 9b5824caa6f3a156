/*
 * Shows one StudentProblemItem as a section titled by its question type and lays out its problems
 * in one of two ways. Type 5 gets a vertical list of PersonalItem2Holder rows, each a titled grid
 * of its own. Every other type gets a five-column grid of PersonalItem3Holder cells. Clicks from
 * the inner holders come back through onItemClick and go on to this holder's listener.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.StudentProblemItem;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.manager.FullyGridLayoutManager;
import com.velronex.educhina.educhinaproject_teacher.common.manager.FullyLinearLayoutManager;
import com.velronex.educhina.educhinaproject_teacher.common.util.DisplayParams;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;

public class PersonalSheetHolder2 extends BaseHolder<StudentProblemItem> implements OnRecyclerViewItemClickListener, View.OnClickListener {
    private TextView tv_title;
    private RecyclerView recycler_sheet;
    private BaseRecyclerAdapter adapter;

    public PersonalSheetHolder2(View view) {
        super(view);
    }

    @Override
    public void initView(View v) {
        tv_title = (TextView) v.findViewById(R.id.tv_title);
        v.findViewById(R.id.tv_title1).setVisibility(View.GONE);
        recycler_sheet = (RecyclerView) v.findViewById(R.id.EDBook_gv);
    }

    @Override
    public void setData(StudentProblemItem mData) {
        super.setData(mData);
        int type = mData.getType();
        // Types 1 to 7 map to fill-in, single-choice, multiple-choice, analysis, material, writing
        // and true/false titles. Any other type leaves the title text from an earlier bind.
        if (type == 1) {
            tv_title.setText("填空题");
        } else if (type == 2) {
            tv_title.setText("选择题");
        } else if (type == 3) {
            tv_title.setText("多选题");
        } else if (type == 4) {
            tv_title.setText("解析题");
        } else if (type == 5) {
            tv_title.setText("材料题");
        } else if (type == 6) {
            tv_title.setText("写作题");
        } else if (type == 7) {
            tv_title.setText("判断题");
        }

        // Only type 5 nests: its problems are groups themselves, so each one becomes a full-width
        // row, while all other types are flat cells. Every bind sets a new layout manager and a
        // new adapter.
        if (type != 5) {

            recycler_sheet.setLayoutManager(new FullyGridLayoutManager(recycler_sheet.getContext(), 5));
            adapter = new BaseRecyclerAdapter(mData.getProblems(), R.layout.sheet_item1, PersonalItem3Holder.class, this);
        } else {
            recycler_sheet.setLayoutManager(new FullyLinearLayoutManager(recycler_sheet.getContext()));
            adapter = new BaseRecyclerAdapter(mData.getProblems(), R.layout.sheet_item, PersonalItem2Holder.class, this);
        }
        // The inner list is widened to the full screen width from DisplayParams before the adapter
        // is attached.
        ViewGroup.LayoutParams params = recycler_sheet.getLayoutParams();
        params.width = DisplayParams.getInstance(UIUtils.getContext()).screenWidth;
        recycler_sheet.setLayoutParams(params);
        recycler_sheet.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, Object data, int position) {
        mOnItemClickListener.onItemClick(view, data, position);
    }

    @Override
    public void onClick(View view) {

    }
}
