/*
 * Shows one StudentProblemItem as a titled group whose problems fill a five-column grid, each cell
 * bound by PersonalItem3Holder from sheet_item1. Cell clicks reach this holder through the inner
 * adapter and are passed on to this holder's own listener, so the outer list learns which problem
 * was tapped.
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
import com.velronex.educhina.educhinaproject_teacher.common.util.DisplayParams;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;

public class PersonalItem2Holder extends BaseHolder<StudentProblemItem> implements OnRecyclerViewItemClickListener {
    private TextView tv_title;
    private RecyclerView recycler_sheet;

    public PersonalItem2Holder(View view) {
        super(view);
    }

    @Override
    public void initView(View v) {
        // The shared layout has two title views. This row hides line and tv_title and writes the
        // title into tv_title1.
        v.findViewById(R.id.line).setVisibility(View.GONE);
        v.findViewById(R.id.tv_title).setVisibility(View.GONE);
        tv_title = (TextView) v.findViewById(R.id.tv_title1);
        recycler_sheet = (RecyclerView) v.findViewById(R.id.EDBook_gv);
        recycler_sheet.setLayoutManager(new FullyGridLayoutManager(recycler_sheet.getContext(), 5));
    }

    @Override
    public void setData(StudentProblemItem mData) {
        super.setData(mData);
        tv_title.setText(mData.getTitle());
        // Every bind builds a fresh adapter and passes this holder as its click listener.
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter(mData.getProblems(), R.layout.sheet_item1, PersonalItem3Holder.class, this);
        ViewGroup.LayoutParams params = recycler_sheet.getLayoutParams();
        // Every bind also stretches the inner grid to the full screen width taken from
        // DisplayParams.
        params.width = DisplayParams.getInstance(UIUtils.getContext()).screenWidth;
        recycler_sheet.setLayoutParams(params);
        recycler_sheet.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, Object data, int position) {
        // The position passed on is the one the inner adapter reports, which is the problem's
        // index within this grid and not this row's position.
        mOnItemClickListener.onItemClick(view, data, position);
    }
}
