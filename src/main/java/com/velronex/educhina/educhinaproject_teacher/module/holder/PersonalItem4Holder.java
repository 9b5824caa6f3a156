/*
 * Shows one SubjectBean as a titled group whose child subjects fill a five-column grid of
 * PersonalItemHolder cells. Each holder creates its inner adapter once, and later binds only swap
 * that adapter's data. Cell clicks are relayed through onItemClick to this holder's own listener.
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

public class PersonalItem4Holder extends BaseHolder<SubjectBean> implements OnRecyclerViewItemClickListener<SubjectBean> {
    private TextView tv_title;
    private RecyclerView recycler_sheet;
    private BaseRecyclerAdapter adapter;

    public PersonalItem4Holder(View view) {
        super(view);
    }

    @Override
    public void initView(View v) {
        // As in the other group rows, line and tv_title are hidden and tv_title1 carries the
        // title.
        v.findViewById(R.id.line).setVisibility(View.GONE);
        v.findViewById(R.id.tv_title).setVisibility(View.GONE);
        tv_title = (TextView) v.findViewById(R.id.tv_title1);
        recycler_sheet = (RecyclerView) v.findViewById(R.id.EDBook_gv);
        recycler_sheet.setLayoutManager(new GridLayoutManager(recycler_sheet.getContext(), 5));
    }

    @Override
    public void setData(SubjectBean mData) {
        super.setData(mData);
        tv_title.setText(mData.getTitle());
        ViewGroup.LayoutParams params = recycler_sheet.getLayoutParams();
        // The inner grid width is set to the screen width on every bind.
        params.width = DisplayParams.getInstance(UIUtils.getContext()).screenWidth;
        recycler_sheet.setLayoutParams(params);
        setAdapter(mData.getSubjects());
    }

    private void setAdapter(List<SubjectBean> mDatas) {
        // The first bind creates the adapter and attaches it. When the holder is recycled for
        // another row, setmDatas hands the existing adapter the new list instead of building and
        // attaching another one.
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter(mDatas, R.layout.sheet_item1, PersonalItemHolder.class, this);
            recycler_sheet.setAdapter(adapter);
        } else {
            adapter.setmDatas(mDatas);
        }
    }


    @Override
    public void onItemClick(View view, SubjectBean data, int position) {
        // Passes on the clicked child subject and the index reported by the inner adapter.
        mOnItemClickListener.onItemClick(view, data, position);
    }
}
