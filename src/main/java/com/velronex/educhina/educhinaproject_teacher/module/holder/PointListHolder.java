/*
 * Binds one PointList item into a list row: the image is loaded with Glide, and the credit,
 * current sum and sold figures go into three text views. Only taps on the add_point button reach
 * the inherited item listener, which gets the bound item and its position.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.PointList;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;

public class PointListHolder extends BaseHolder<PointList> implements View.OnClickListener {
    private ImageView icon_point;
    private TextView product_selected,product_sum,product_point;
    public PointListHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View v) {
        icon_point = (ImageView) v.findViewById(R.id.icon_point);
        product_selected = (TextView)v.findViewById(R.id.product_selected);
        product_sum = (TextView)v.findViewById(R.id.product_sum);
        product_point = (TextView)v.findViewById(R.id.product_point);
        v.findViewById(R.id.add_point).setOnClickListener(this);
    }

    @Override
    public void setData(PointList mData) {
        super.setData(mData);
        GlideUtil.getGlide(UIUtils.getContext()).load(mData.getP_image()).into(icon_point);
        // The credit goes through String.valueOf so a numeric value is shown as text; passing an
        // int directly would select TextView's resource-id overload.
        product_point.setText(String.valueOf(mData.getCredit()));
        product_sum.setText(mData.getP_cur_sum());
        product_selected.setText(mData.getP_saled());
    }

    @Override
    public void onClick(View v) {
        mOnItemClickListener.onItemClick(v,mData,position);
    }
}
