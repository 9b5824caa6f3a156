/*
 * Shows one credit trade record: its name, its time and a signed credit amount. A "more" arrow
 * appears only for one business type. A tap anywhere on the row is passed to the item click
 * listener with the inherited mData and position.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Trades;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;

/**
 * Description 积分兑换记录
 */

public class IntegralItemHolder extends BaseHolder<Trades> implements View.OnClickListener {

    private TextView integral_title;
    private TextView integral_yue;
    private TextView integral_time;
    private TextView integral_pay;
    private ImageView more;

    public IntegralItemHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View v) {
        integral_title = (TextView) v.findViewById(R.id.integral_title);
        integral_yue = (TextView) v.findViewById(R.id.integral_yue);
        integral_time = (TextView) v.findViewById(R.id.integral_time);
        integral_pay = (TextView) v.findViewById(R.id.integral_pay);
        more = (ImageView) v.findViewById(R.id.more);
        v.setOnClickListener(this);
    }

    @Override
    public void setData(Trades mData) {
        super.setData(mData);
        integral_title.setText(mData.getTrade_name());
        integral_time.setText(mData.getTrade_time());
        String txt;
        // Pay type 1 is shown with "+" and every other type with "-". For example, 50 credits with
        // pay type 2 shows "-50".
        if (mData.getPay_type() == 1) {  //收入
            txt = String.format("+%s", mData.getTrade_credit());
        } else {
            txt = String.format("-%s", mData.getTrade_credit());
        }
        integral_pay.setText(txt);

        // Only business type 299 shows the arrow. INVISIBLE keeps the arrow's space, so the row
        // layout does not shift between records.
        if (mData.getBuss_type() == 299) {
            more.setVisibility(View.VISIBLE);
        } else {
            more.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        mOnItemClickListener.onItemClick(v, mData, position);
    }
}
