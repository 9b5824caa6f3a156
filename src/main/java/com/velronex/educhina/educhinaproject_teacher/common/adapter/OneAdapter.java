/*
 * ViewPager adapter over OneView pages. clear calls each page's clear, then empties the list
 * shared with the caller, so the caller must refresh the pager itself.
 */
package com.velronex.educhina.educhinaproject_teacher.common.adapter;

import com.velronex.educhina.educhinaproject_teacher.common.view.OneView;

import java.util.List;

/**
 * 一对一课程页（OneView）的 ViewPager 适配器
 */
public class OneAdapter extends ViewListPagerAdapter<OneView> {

    public OneAdapter(List<OneView> views) {
        super(views);
    }

    /**
     * 停止每页的任务，再清空调用方的列表
     */
    public void clear() {
        for (OneView view : views) {
            view.clear();
        }
        views.clear();
    }
}
