/*
 * Binds one reading-book category to its list row. initView finds the views and makes the row
 * container clickable, and setData picks a cover image and fills the name, total-book and usage
 * labels. onClick forwards taps to the shared item listener with the bound item and its position.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.ReadingBookType;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;

public class ReadingBookTypeHolder extends BaseHolder<ReadingBookType> implements View.OnClickListener {

    private PercentRelativeLayout rl_readingbook;
    private ImageView img_book_type;
    private TextView tv_book_type;
    private TextView tv_book_total;
    private TextView tv_book_use;

    public ReadingBookTypeHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(ReadingBookType data) {
        super.setData(data);
        // Only a selection number of exactly 1 gets book_type_0; every other value, including 0,
        // gets book_type_1.
        if(data.getIdSelectNo()==1){
            GlideUtil.getGlide(UIUtils.getContext()).load(R.mipmap.book_type_0).into(img_book_type);
        }else{
            GlideUtil.getGlide(UIUtils.getContext()).load(R.mipmap.book_type_1).into(img_book_type);
        }
        tv_book_type.setText(data.getChSelectName());
        tv_book_total.setText("读本总数: "+data.getTotal()+"本");
        tv_book_use.setText("使用次数: "+1100+"次");
    }

    @Override
    public void initView(View itemView) {
        img_book_type = (ImageView) itemView.findViewById(R.id.img_reading_book_type);
        tv_book_type = (TextView) itemView.findViewById(R.id.tv_book_type);
        tv_book_total = (TextView) itemView.findViewById(R.id.tv_book_total);
        tv_book_use = (TextView) itemView.findViewById(R.id.tv_book_use);
        rl_readingbook = (PercentRelativeLayout) itemView.findViewById(R.id.rl_readingbook);

        // The row container is the only view this holder registers, so it is the view handed on to
        // the item listener as v.
        rl_readingbook.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        mOnItemClickListener.onItemClick(v,mData,position);
    }
}
