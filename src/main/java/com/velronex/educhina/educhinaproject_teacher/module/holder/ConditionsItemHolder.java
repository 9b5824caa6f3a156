/*
 * Shows one selectable filter condition row, with a checkmark image shown only when the item is
 * marked selected. A tap anywhere on the row reports the item to the listener.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.CommentItem;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;

public class ConditionsItemHolder extends BaseHolder<CommentItem> implements View.OnClickListener {
    private ImageView conditions_selected;
    private TextView txt;

    public ConditionsItemHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View v) {
        txt= (TextView) v.findViewById(R.id.txt);
        conditions_selected= (ImageView) v.findViewById(R.id.conditions_selected);
        v.setOnClickListener(this);
    }

    @Override
    public void setData(CommentItem mData) {
        super.setData(mData);
        // The label comes from the first of the three levels with a non-empty id, checked in the
        // order 1, 2, 3. If all three ids are empty, the text is not set here.
        if (StringUtil.isNotEmpty(mData.getCid1())){
            txt.setText(mData.getCname1());
        }else if (StringUtil.isNotEmpty(mData.getCid2())){
            txt.setText(mData.getCname2());
        }else if (StringUtil.isNotEmpty(mData.getCid3())){
            txt.setText(mData.getCname3());
        }
        if (mData.isSelect()){
            conditions_selected.setVisibility(View.VISIBLE);
        }else {
            conditions_selected.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The checkmark ImageView is passed as the view instead of the tapped row, so the listener
        // receives the image view.
        mOnItemClickListener.onItemClick(conditions_selected, mData, position);
    }
}
