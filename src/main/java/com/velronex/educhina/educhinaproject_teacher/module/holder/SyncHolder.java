/*
 * Binds one training item as a card with its name and three counters, and an image picked at
 * random from fifteen local drawables. A counter that is null shows a bare "0" without its unit
 * suffix. Tapping anywhere on the card forwards the view, item and position to the shared item
 * click listener.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.TrainItem;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;

public class SyncHolder extends BaseHolder<TrainItem> implements View.OnClickListener {
    private TextView tvTitle;
    private TextView count;
    private TextView used;
    private TextView view;
    private ImageView iv_sync;
    /**
     * The choice at each bind is an index into this array, so the fifteen entries can be changed
     * freely as long as the array is not empty.
     */
    private int[] pics={R.mipmap.img_synchronous_1,R.mipmap.img_synchronous_2,R.mipmap.img_synchronous_3,R.mipmap.img_synchronous_4,
            R.mipmap.img_synchronous_5,R.mipmap.img_synchronous_6,R.mipmap.img_synchronous_7,R.mipmap.img_synchronous_8,
            R.mipmap.img_synchronous_9,R.mipmap.img_synchronous_10,R.mipmap.img_synchronous_11,R.mipmap.img_synchronous_12,
            R.mipmap.img_synchronous_13,R.mipmap.img_synchronous_14,R.mipmap.img_synchronous_15};
    public SyncHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View v) {
        tvTitle = (TextView) v.findViewById(R.id.tv_title);
        count = (TextView) v.findViewById(R.id.count);
        used = (TextView) v.findViewById(R.id.used);
        view = (TextView) v.findViewById(R.id.view);
        iv_sync = (ImageView) v.findViewById(R.id.id_index_gallery_item_image);
        // The whole row is the click target, not any single child view.
        v.setOnClickListener(this);
    }

    @Override
    public void setData(TrainItem mData) {
        super.setData(mData);
        tvTitle.setText(mData.getName());
        // The ternary covers only the null check. A non-null value of 5 shows "5次", while null
        // shows "0".
        view.setText(null == mData.getvCount() ? "0" : mData.getvCount() + "次");
        count.setText(null == mData.getcCount() ? "0" : mData.getcCount() + "套");
        used.setText(null == mData.gettCount() ? "0" : mData.gettCount() + "次");

         // Math.random() is below 1, so the cast index runs from 0 to pics.length-1, 0 to 14 here.
         // A new pick is made on every bind, so a recycled or rebound card can change its image.
         GlideUtil.getGlide(mContext).load(pics[(int) (Math.random()*pics.length)]).into(iv_sync);

    }

    @Override
    public void onClick(View view) {
        mOnItemClickListener.onItemClick(view,mData,position);
    }
}
