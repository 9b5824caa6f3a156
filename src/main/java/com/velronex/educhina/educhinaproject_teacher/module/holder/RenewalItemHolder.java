/*
 * Renders one renewal price option. setData shows the month count and price, tags the three views
 * with the option's price id, and reflects the option's selected flag both in the views' selected
 * state and in the check icon. Taps on the row go to the shared item listener together with the
 * option and its position.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.RenewalBean;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;

/**
 * Describe 续费条目holder
 */
public class RenewalItemHolder extends BaseHolder<RenewalBean> implements View.OnClickListener {

    private ImageView select_renewal;
    private TextView renewal_money,renewal_month;
    private PercentRelativeLayout item_layout;

    public RenewalItemHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View itemView) {
        select_renewal = (ImageView) itemView.findViewById(R.id.select_renewal);
        renewal_money = (TextView) itemView.findViewById(R.id.renewal_money);
        renewal_month = (TextView) itemView.findViewById(R.id.renewal_month);
        item_layout = (PercentRelativeLayout) itemView.findViewById(R.id.item_layout);

        item_layout.setOnClickListener(this);
    }

    @Override
    public void setData(RenewalBean data) {
        super.setData(data);
        String month = String.format("%s个月", data.getNMonths());
        renewal_month.setText(month);
        // Each tag is the price id followed by a view suffix. For example, price id 3 gives
        // "3month", "3money" and "3image", so views of different options carry distinct tags.
        renewal_month.setTag(data.getIdPriceNo()+"month");
        renewal_money.setText(String.format("%s元", data.getNPrice()));
        renewal_money.setTag(data.getIdPriceNo()+"money");
        select_renewal.setTag(data.getIdPriceNo()+"image");
        item_layout.setSelected(data.isSelect());
        renewal_money.setSelected(data.isSelect());
        if (data.isSelect()){
            select_renewal.setVisibility(View.VISIBLE);
        }else{
            // GONE rather than INVISIBLE, so an unselected option reserves no space for the check
            // mark.
            select_renewal.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        mOnItemClickListener.onItemClick(v,mData,position);
    }
}
