/*
 * Contract for views that build their layout, then receive data.
 */
package com.velronex.educhina.educhinaproject_teacher.module.listener;

public interface ViewListener {
    /**@description 初始化布局*/
    void initView();

    /**@description 设置数据*/
    void setData(Object o);
}
