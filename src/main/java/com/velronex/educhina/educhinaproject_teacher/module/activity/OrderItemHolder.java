/*
 * Binds one PayInfo order to a list row: order id, payment status, title, unit and total price,
 * date, and a quantity such as "X2". The status view is selected only when getPayFlag equals the
 * unpaid status text "未支付", which lets the layout style that state differently. Both prices go
 * through getPrice, which adds a currency sign and styles the text with
 * StringUtil.SpannableTextViewString.
 */
package com.velronex.educhina.educhinaproject_teacher.module.activity;

import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.PayInfo;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;

public class OrderItemHolder extends BaseHolder<PayInfo> {

    private TextView order_code;
    private TextView pay_status;
    private TextView order_item_title;
    private TextView order_price;
    private TextView order_time;
    private TextView order_count;
    private TextView total_prices;

    public OrderItemHolder(View view) {
        super(view);
    }

    /**
     * Looks up the row's views; setData writes to all seven, so each id must exist in the item
     * layout.
     */
    @Override
    public void initView(View v) {
        order_code = (TextView) v.findViewById(R.id.order_code);
        pay_status = (TextView) v.findViewById(R.id.pay_status);
        order_item_title = (TextView) v.findViewById(R.id.order_item_title);
        order_price = (TextView) v.findViewById(R.id.order_price);
        order_count = (TextView) v.findViewById(R.id.order_count);
        order_time = (TextView) v.findViewById(R.id.order_time);
        total_prices = (TextView) v.findViewById(R.id.total_prices);
    }

    @Override
    public void setData(PayInfo mData) {
        super.setData(mData);
        order_code.setText(String.format("订单编号：%s", mData.getOrderId()));
        // The status text is shown as given, and the selected flag below is set in both branches,
        // so a reused row never keeps an earlier order's state.
        pay_status.setText(mData.getPayFlag());
        if (StringUtil.isEqual(mData.getPayFlag(), "未支付"))
            pay_status.setSelected(true);
        else
            pay_status.setSelected(false);
        order_item_title.setText(mData.getOrderName());
        Spannable price = getPrice(mData.getPrice());
        order_price.setText(price);
        Spannable total_price = getPrice(mData.getTotalPrice());
        total_prices.setText(total_price);
        order_time.setText(mData.getOrderDate());
        // Example: a count of 3 shows as X3.
        order_count.setText(String.format("X%s", String.valueOf(mData.getCount())));
    }

    /**
     * Passes 0 and 1 as the range, which in text such as ￥99 for data "99" covers just the ￥ sign.
     * The order_price color and a size from UIUtils.px2dip(30) go with it, and mContext comes from
     * BaseHolder.
     */
    private Spannable getPrice(String data) {
        String price = String.format("￥%s", data);
        return StringUtil.SpannableTextViewString(mContext, R.color.order_price, 0, 1, price, UIUtils.px2dip(30));
    }
}
