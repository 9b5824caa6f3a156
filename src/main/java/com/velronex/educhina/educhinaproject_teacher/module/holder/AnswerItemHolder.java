/*
 * Shows one bitmap of a photographed answer in an image row. setData hands the bitmap straight to
 * the ImageView that initView looks up, so initView must run first.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;

/**
 * 批改图片条目holder
 */

public class AnswerItemHolder extends BaseHolder<Bitmap> {
	private ImageView iv_item_answer_photo;


	public AnswerItemHolder(View view) {
		super(view);
	}

	@Override
	public void initView(View v) {
		iv_item_answer_photo = (ImageView) v.findViewById(R.id.iv_item_answer_photo);
	}

	@Override
	public void setData(Bitmap mData) {
		super.setData(mData);
		iv_item_answer_photo.setImageBitmap(mData);
	}
}
