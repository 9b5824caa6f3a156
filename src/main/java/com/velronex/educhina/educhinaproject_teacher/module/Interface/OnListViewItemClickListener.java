/*
 * Generic ListView item click callback passing the item's data of type T and its position.
 */
package com.velronex.educhina.educhinaproject_teacher.module.Interface;

/**
 * ListView Item 的监听接口
 */
public interface OnListViewItemClickListener<T> {
    void onItemClick(T code, int position);
}
