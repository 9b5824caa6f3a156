/*
 * Binds one PointList entry in a points-shop list, showing its image, name, credit cost and chosen
 * quantity, or hiding the row when the entry is not valid. The add and minus buttons change a
 * local count, show it at once and then notify the adapter listener. The delete button goes
 * straight to the listener with the entry and position.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.PointList;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentLinearLayout;

public class ShopItemHolder extends BaseHolder<PointList> implements View.OnClickListener {
    private ImageView icon_shop;
    private TextView shop_name;
    private TextView shop_point;
    private TextView shop_item_count;
    private PercentLinearLayout main_ll;
    /**
     * Quantity shown in shop_item_count. It is seeded from the entry's selected count in setData
     * and changed only here in onClick; the entry itself is not updated by this holder.
     */
    private int count;

    public ShopItemHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View v) {
        shop_name = (TextView) v.findViewById(R.id.shop_name);
        shop_point = (TextView) v.findViewById(R.id.shop_point);
        shop_item_count = (TextView) v.findViewById(R.id.shop_item_count);
        icon_shop = (ImageView) v.findViewById(R.id.icon_shop);
        main_ll = (PercentLinearLayout) v.findViewById(R.id.main_ll);
        v.findViewById(R.id.add_shop).setOnClickListener(this);
        v.findViewById(R.id.del_shop).setOnClickListener(this);
        v.setOnClickListener(this);
        v.findViewById(R.id.delete).setOnClickListener(this);
    }

    @Override
    public void setData(PointList mData) {
        super.setData(mData);
        // Invalid entries collapse main_ll and skip all binding, so their views keep whatever a
        // recycled row held.
        if (mData.isValid()){
            main_ll.setVisibility(View.VISIBLE);
            GlideUtil.setView(mData.getP_image(),icon_shop,R.mipmap.none_goods);
            count = mData.getSelectedCount();
            shop_name.setText(mData.getP_name());
            String credit = "积分：%s";
            // Credit is turned into a string first; for example, a credit of 50 shows the label
            // followed by 50.
            shop_point.setText(String.format(credit,""+mData.getCredit()));
            shop_item_count.setText(""+count);
        }else {
            main_ll.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.delete:
                mOnItemClickListener.onItemClick(v,mData,position);
                break;
            case R.id.add_shop:
                // Add has no upper bound. Each press raises the count by one, and the listener is
                // notified after the text changes.
                count++;
                shop_item_count.setText(""+count);
                mOnItemClickListener.onItemClick(v,mData,position);
                break;
            case R.id.del_shop:
                // The count never drops below zero. At zero a minus press neither changes the text
                // nor notifies the listener.
                if (count > 0) {
                    count--;
                    shop_item_count.setText(""+count);
                    mOnItemClickListener.onItemClick(v,mData,position);
                }
                break;
        }
    }
}
