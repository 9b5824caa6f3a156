/*
 * Binds one file row: the formatted name, size and time, a selection marker taken from
 * FileInfo.isSelect, and an icon chosen by file suffix. A tap anywhere on the row is reported to
 * the inherited listener.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.FileInfo;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.Utils;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;
import com.velronex.educhina.educhinaproject_teacher.common.view.cityView.FileUtil;

public class FileItemHolder extends BaseHolder<FileInfo> implements View.OnClickListener {
    private TextView file_title, file_time, file_size;
    private ImageView file_icon, file_select;

    public FileItemHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View v) {
        file_title = v.findViewById(R.id.file_title);
        file_size = v.findViewById(R.id.file_size);
        file_time = v.findViewById(R.id.file_time);
        file_icon = v.findViewById(R.id.file_icon);
        file_select = v.findViewById(R.id.file_select);
        v.setOnClickListener(this);
    }

    @Override
    public void setData(FileInfo mData) {
        super.setData(mData);
        file_title.setText(Utils.getFileName(mData.getName()));
        file_size.setText(Utils.getSize(mData.getFileSize()));
        file_time.setText(mData.getTime());
        // The marker only mirrors isSelect; this holder never changes it itself.
        if (mData.isSelect()) {
            file_select.setSelected(true);
        } else {
            file_select.setSelected(false);
        }
        String name = mData.getName();
        String suffix = FileUtil.getSuffix(name);
        // Suffixes are compared as exact strings, so doc and docx share one icon and xls and xlsx
        // another. Any suffix not listed leaves the icon unchanged.
        switch (suffix) {
            case "doc":
            case "docx":
                GlideUtil.getGlide(UIUtils.getContext()).load(R.mipmap.news_word).into(file_icon);
                break;
            case "xls":
            case "xlsx":
                GlideUtil.getGlide(UIUtils.getContext()).load(R.mipmap.news_excel).into(file_icon);
                break;
            case "ppt":
            case "pptx":
                GlideUtil.getGlide(UIUtils.getContext()).load(R.mipmap.news_ppt).into(file_icon);
                break;
            case "pdf":
                GlideUtil.getGlide(UIUtils.getContext()).load(R.mipmap.news_pdf).into(file_icon);
                break;
            case "txt":
                GlideUtil.getGlide(UIUtils.getContext()).load(R.mipmap.news_text).into(file_icon);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // The whole row is listened to, but the selection marker is passed as the clicked view, so
        // the listener receives file_select rather than the row.
        mOnItemClickListener.onItemClick(file_select, mData, position);
    }
}
