/*
 * Generic RecyclerView item click callback passing the clicked View, its data of type T, and its
 * position.
 */
package com.velronex.educhina.educhinaproject_teacher.module.Interface;

import android.view.View;

/**
 * Recycle Item 的监听接口
 */
public interface OnRecyclerViewItemClickListener<T> {
    void onItemClick(View view, T data, int position);
}
