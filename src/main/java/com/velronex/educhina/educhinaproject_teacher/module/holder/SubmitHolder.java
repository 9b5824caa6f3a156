/*
 * Binds one group of submitting users: a header showing how many users are listed against the
 * group's total, plus a five-column grid of those users. A divider under the group is shown or
 * hidden from the position and count the base holder supplies. The grid's adapter is built on the
 * first bind and only refilled afterwards, so rebinding a recycled holder reuses one adapter. Each
 * grid cell is bound by HomeOverHolder with this holder's own click listener passed down.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.UserItem;
import com.velronex.educhina.educhinaproject_teacher.beans.Users;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;

import java.util.List;

public class SubmitHolder extends BaseHolder<UserItem> {
    private RecyclerView edBook_gv;
    private BaseRecyclerAdapter adapter;
    private TextView tv_title;
    private View line;
    public SubmitHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View v) {
        edBook_gv = (RecyclerView) v.findViewById(R.id.EDBook_gv);
        // Five users fit in each grid row, so 12 users take three rows.
        edBook_gv.setLayoutManager(new GridLayoutManager(edBook_gv.getContext(), 5));
        tv_title = (TextView) v.findViewById(R.id.tv_title);
        line = v.findViewById(R.id.line);
        // This layout is shared with other holders; the second title is not used here, so it is
        // hidden.
        v.findViewById(R.id.tv_title1).setVisibility(View.GONE);
    }

    @Override
    public void setData(UserItem mData) {
        super.setData(mData);
        // position and count are fields of the base holder, because the local count below is
        // declared later. With count 4, positions 0 to 2 show the divider and position 3 hides it.
        if (position<count-1){
            line.setVisibility(View.VISIBLE);
        }else {
            line.setVisibility(View.GONE);
        }
        // This local count hides the inherited field from here on. With 12 users and getCount() of
        // 30, the text becomes "12/30(人)".
        String count="%s/%s(人)";
        tv_title.setText(String.format(count,String.valueOf(mData.getUsers().size()),String.valueOf(mData.getCount())));
        setAdapter(mData.getUsers());
    }

    private void setAdapter(List<Users> users) {
        // The adapter is created once and attached to the grid; later binds only swap its data
        // list.
        if (adapter==null){
            adapter=new BaseRecyclerAdapter<Users>(users,
                    R.layout.student_info,HomeOverHolder.class,mOnItemClickListener);
            edBook_gv.setAdapter(adapter);
        }else {
            adapter.setmDatas(users);
        }

    }
}
