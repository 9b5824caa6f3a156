/*
 * Binds one book to a list row: title, editor line, description and cover. Each one comes from the
 * primary book field or, when that is empty, from the alternate textbook field. A tap anywhere on
 * the row goes to the adapter's item listener with the bound book and its position.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.BookBean;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;

public class BookListHolder extends BaseHolder<BookBean> implements View.OnClickListener {
    private TextView title_course;
    private TextView content_course;
    private ImageView img_course;
    private TextView author_name;

    public BookListHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View v) {
        title_course = (TextView) v.findViewById(R.id.title_course);
        img_course = (ImageView) v.findViewById(R.id.img_course);
        content_course = (TextView) v.findViewById(R.id.tv_content_course);
        author_name = (TextView) v.findViewById(R.id.author_name);
        // The whole row, not a single child view, is the click target.
        v.setOnClickListener(this);
    }

    @Override
    public void setData(BookBean mData) {
        super.setData(mData);
        // The name falls back to the textbook name. If both are empty, the title is set to an
        // empty string, which also clears text left by a recycled row.
        String name = "";
        if (StringUtil.isNotEmpty(mData.getBookName())) {
            name = mData.getBookName();
        } else if (StringUtil.isNotEmpty(mData.getsTxtBookName())) {
            name = mData.getsTxtBookName();
        }
        title_course.setText(name);
        // String.format renders a null author as the text null after the label.
        author_name.setText(String.format("主编：%s", mData.getAuthor()));
        String  mContent = "";
        if (StringUtil.isNotEmpty(mData.getDescribe())){
            mContent = mData.getDescribe();
        }else if(StringUtil.isNotEmpty(mData.getsTxtbookDescript()))
            mContent = mData.getsTxtbookDescript();
        // When neither description is set, a fixed placeholder meaning no introduction yet is
        // shown instead of a blank.
        content_course.setText(( mContent==null||mContent.length() ==0)?"暂无简介":mContent);
        String icon = "";
        if (StringUtil.isNotEmpty(mData.getBookPicPath())) {
            icon = mData.getBookPicPath();
        } else if (StringUtil.isNotEmpty(mData.getsTxtbookPicpath())) {
            icon = mData.getsTxtbookPicpath();
        }
        // An empty path is still passed when both picture fields are empty. The mipmap resource
        // passed alongside it is the only fallback image this call supplies.
        GlideUtil.setRadiusView(icon, img_course, R.mipmap.teach_img2, 3);
    }

    @Override
    public void onClick(View v) {
        mOnItemClickListener.onItemClick(v, mData, position);
    }
}
