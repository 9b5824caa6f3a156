/*
 * Binds one textbook under a homework sub-category. initView looks up the cover, name and count
 * views and makes the row container clickable. setData writes the book's name, loads its cover
 * from the book's own picture path and formats the total, personal and last-assignment labels.
 * onClick passes the tap, the bound book and its position to the shared item listener.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.ReadingBook;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;

/**
 * Describe 作业布置子分类课本item
 */
public class ReadingTypeBookHolder extends BaseHolder<ReadingBook> implements View.OnClickListener {
    private ImageView bookPic;
    private PercentRelativeLayout rl_readingbook;
    private TextView tv_book_name;
    private TextView tv_book_pub;
    private TextView tv_my_pub;
    private TextView tv_last_pub;

    public ReadingTypeBookHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onClick(View v) {
        mOnItemClickListener.onItemClick(v, mData, position);
    }

    @Override
    public void initView(View itemView) {
        bookPic = (ImageView) itemView.findViewById(R.id.img_book_pics);
        rl_readingbook = (PercentRelativeLayout) itemView.findViewById(R.id.rl_readingbook);
        tv_book_name = (TextView) itemView.findViewById(R.id.tv_book_name);
        tv_book_pub = (TextView) itemView.findViewById(R.id.tv_book_pub);
        tv_my_pub = (TextView) itemView.findViewById(R.id.tv_my_pub);
        tv_last_pub = (TextView) itemView.findViewById(R.id.tv_last_pub);

        rl_readingbook.setOnClickListener(this);
    }


    @Override
    public void setData(ReadingBook data) {
        super.setData(data);
        tv_book_name.setText(data.getBookName());
        // Unlike the category and paper rows, the cover comes from a path carried by the book
        // rather than from a bundled placeholder, loaded through the app's Glide wrapper.
        GlideUtil.getGlide(UIUtils.getContext()).load(data.getBookPicPath()).into(bookPic);
        tv_book_pub.setText("布置总数: "+data.getTotalPub()+"次");
        tv_my_pub.setText("我的次数: "+data.getMyPub()+"次");
        tv_last_pub.setText("上次布置时间:"+data.getLastPub());
    }
}
