/*
 * Binds one Academics item into a journal row and shows whether its PDF is already on disk. The
 * file is BitmapUtil.path plus the item code plus "_qik.pdf". Whether it exists is stored on the
 * item with setLoad, and when it exists the download icon is hidden. Fixed fallback texts fill an
 * empty title or description, and taps on the download icon or on the row reach the inherited
 * listener.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Academics;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.BitmapUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;

import java.io.File;

public class QikHolder extends BaseHolder<Academics> implements View.OnClickListener {

    private ImageView qik_icon,icon_downLoad;
    private TextView qik_title,qik_read_count,qik_point;
    private ProgressBar progressBar;


    public QikHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View v) {
          qik_icon = (ImageView)v.findViewById(R.id.qik_icon);
          icon_downLoad = (ImageView) v.findViewById(R.id.icon_download);
          qik_title = (TextView) v.findViewById(R.id.qik_title);
          qik_read_count = (TextView)v.findViewById(R.id.qik_read_count);
          qik_point = (TextView)v.findViewById(R.id.qik_point);
          progressBar = (ProgressBar)v.findViewById(R.id.progressBar);
          icon_downLoad.setOnClickListener(this);
          v.setOnClickListener(this);
    }

    @Override
    public void setData(Academics mData) {
         super.setData(mData);
        // The progress bar and download icon are tagged with the code plus a suffix, e.g. code 7
        // gives "7progressBar" and "7download", so each row's views carry the item they belong to.
        // The bar is hidden on every bind, so a recycled row starts without one.
        progressBar.setTag(mData.getCode() +"progressBar");
        progressBar.setVisibility(View.GONE);
        icon_downLoad.setTag(mData.getCode() +"download");
        File books = new File(BitmapUtil.path + mData.getCode() + "_qik.pdf");
        mData.setLoad(books.exists());
        // The existence check runs on each bind, so a file that has appeared since the last bind
        // hides the icon.
        icon_downLoad.setVisibility(books.exists() == false ? View.VISIBLE:View.GONE);
        GlideUtil.setRadiusView(mData.getPic(), qik_icon, R.mipmap.explore_default_book_img, 3);
        if (StringUtil.isNotEmpty(mData.getToptic())){
            qik_title.setText(mData.getToptic());
        }else {
            qik_title.setText("语文建设");
        }
        qik_read_count.setText(String.format("刊号：%s", mData.getDate()));
        if (StringUtil.isNotEmpty(mData.getDesc())){
            qik_point.setText(mData.getDesc());
        }else {
            qik_point.setText("语文建设期刊");
        }
    }

    @Override
    public void onClick(View v) {
        mOnItemClickListener.onItemClick(v,mData,position);
    }
}
