/*
 * Shows one redeemed product: its name, "数量：" followed by the count, the time, "积分：" followed by
 * the credits, and an image that Glide loads from getP_image(). No click listener is set, so taps
 * are not reported.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.TradeItem;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;

public class ItegralItem2Holder extends BaseHolder<TradeItem> {

    private TextView integral_title;
    private TextView integral_count;
    private TextView integral_time;
    private TextView integral_credits;
    private ImageView integral_icon;
    public ItegralItem2Holder(View view) {
        super(view);
    }

    @Override
    public void initView(View v) {
        integral_title = (TextView) v.findViewById(R.id.integral_title);
        integral_count = (TextView) v.findViewById(R.id.integral_count);
        integral_time = (TextView) v.findViewById(R.id.integral_time);
        integral_credits = (TextView) v.findViewById(R.id.integral_credits);
        integral_icon = (ImageView) v.findViewById(R.id.integral_icon);
    }

    @Override
    public void setData(TradeItem mData) {
        super.setData(mData);
        integral_title.setText(mData.getP_name());
        // The count is appended to a fixed label, so a count of 2 shows "数量：2". The same pattern
        // labels the credits below.
        integral_count.setText("数量：" + mData.getP_count());
        integral_time.setText(mData.getP_time());
        integral_credits.setText("积分：" + mData.getP_credits());
        // The image is loaded through GlideUtil on every bind, replacing whatever the reused
        // ImageView held before.
        GlideUtil.getGlide(UIUtils.getContext()).load(mData.getP_image()).into(integral_icon);
    }
}
