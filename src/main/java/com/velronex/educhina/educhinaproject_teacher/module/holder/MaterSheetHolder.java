/*
 * Binds a HomeworkAnswerDetail to a row that shows its subjects in a nested RecyclerView. initView
 * hides the line and the tv_title view, and setData also hides tv_title1, so only the nested list
 * stays visible. Each bind picks the layout manager and item holder from the detail's type and
 * attaches a new adapter.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.HomeworkAnswerDetail;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.manager.FullyGridLayoutManager;
import com.velronex.educhina.educhinaproject_teacher.common.manager.FullyLinearLayoutManager;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;

public class MaterSheetHolder extends BaseHolder<HomeworkAnswerDetail> implements OnRecyclerViewItemClickListener {

    private RecyclerView recycler_sheet;
    private TextView tv_title;
    public MaterSheetHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View view) {

        view.findViewById(R.id.line).setVisibility(View.GONE);
        view.findViewById(R.id.tv_title).setVisibility(View.GONE);
        // The field named tv_title holds the tv_title1 view, not the view hidden on the line
        // above.
        tv_title = (TextView) view.findViewById(R.id.tv_title1);
        recycler_sheet = (RecyclerView) view.findViewById(R.id.EDBook_gv);

    }

    @Override
    public void setData(HomeworkAnswerDetail data) {
        super.setData(data);
        tv_title.setVisibility(View.GONE);
        BaseRecyclerAdapter adapter;
        // 类型5按列表显示，其余按每行5个的网格显示
        if (data.getType() == 5) {
            recycler_sheet.setLayoutManager(new FullyLinearLayoutManager(recycler_sheet.getContext()));
            adapter = new BaseRecyclerAdapter<>(data.getSubjects(), R.layout.sheet_item, PersonalItem4Holder.class, this);
        } else {
            recycler_sheet.setLayoutManager(new FullyGridLayoutManager(recycler_sheet.getContext(),5));
            // Both branches pass this holder as the item listener, and onItemClick below is empty,
            // so taps on answer items are not handled here.
            adapter = new BaseRecyclerAdapter<>(data.getSubjects(), R.layout.sheet_item1, PersonalItemHolder.class, this);
        }
        recycler_sheet.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, Object item, int pos) {

    }
}
