/*
 * Draws one material question inside the answer sheet: a title above a five-column grid of its
 * sub-questions. Each sub-question is drawn by OfflineSheetHolder_2 with the same cell layout that
 * OfflineSheetHolder uses for its flat grid. The nested adapter is created on the first bind and
 * only refilled after that.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.SubjectBean;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.util.DisplayParams;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;

import java.util.List;

/**
 * 描述 :答题卡的第三类模型的holder类
 */
public class OfflineSheetHolder_3 extends BaseHolder<SubjectBean> implements OnRecyclerViewItemClickListener{

    private TextView tv_title;
    private RecyclerView recycler_sheet;
    private BaseRecyclerAdapter adapter;

    public OfflineSheetHolder_3(View view) {
        super(view);
    }

    @Override
    public void initView(View view) {
        // This layout is shared with OfflineSheetHolder, which hides tv_title1 and uses tv_title.
        // This holder does the opposite and also hides the divider line.
        view.findViewById(R.id.line).setVisibility(View.GONE);
        view.findViewById(R.id.tv_title).setVisibility(View.GONE);
        tv_title = (TextView) view.findViewById(R.id.tv_title1);
        recycler_sheet = (RecyclerView) view.findViewById(R.id.EDBook_gv);
        // The layout manager is set once in initView because this holder always uses the same
        // five-column grid.
        recycler_sheet.setLayoutManager(new GridLayoutManager(recycler_sheet.getContext(), 5));

    }

    @Override
    public void setData(SubjectBean data) {
        super.setData(data);
        tv_title.setText(data.getTitle());
        // Like the outer sheet, the inner grid is stretched to the full screen width on every
        // bind.
        ViewGroup.LayoutParams layoutParams = recycler_sheet.getLayoutParams();
        layoutParams.width = DisplayParams.getInstance(UIUtils.getContext()).screenWidth;
        recycler_sheet.setLayoutParams(layoutParams);
        setAdapter(data.getSubjects());

    }

    private void setAdapter(List<SubjectBean> mDatas) {
        // The first bind creates the adapter; later binds swap in the new question's children. The
        // list is passed straight through, so the grid shows the children in their stored order
        // and with the status getDetail stamped on them.
        if (adapter == null){
            adapter = new BaseRecyclerAdapter<>(mDatas, R.layout.sheet_item1, OfflineSheetHolder_2.class, this);
            recycler_sheet.setAdapter(adapter);
        }else {
            adapter.setmDatas(mDatas);
        }

    }

    @Override
    public void onItemClick(View view, Object data, int position) {

    }
}
