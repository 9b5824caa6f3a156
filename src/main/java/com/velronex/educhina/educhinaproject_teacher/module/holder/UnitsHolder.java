/*
 * Binds one unit label, using the item's isSelect flag for the selected state and its unitId as
 * the view tag, then forwards taps on the label to the item listener.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.UnitInfo;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;

public class UnitsHolder extends BaseHolder<UnitInfo> implements View.OnClickListener {
    private TextView tv_unit;

    public UnitsHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View v) {
        tv_unit= (TextView) v.findViewById(R.id.tv_unit);
        // Only the label takes clicks; taps elsewhere in the row are not forwarded.
        tv_unit.setOnClickListener(this);
    }

    @Override
    public void setData(UnitInfo mData) {
        super.setData(mData);
        tv_unit.setSelected(mData.isSelect());
        // Storing the unit id on the view lets the listener get the id from the clicked view
        // alone.
        tv_unit.setTag(mData.getUnitId());
        tv_unit.setText(mData.getUnitName());
    }

    @Override
    public void onClick(View view) {
        mOnItemClickListener.onItemClick(view,mData,position);
    }
}
