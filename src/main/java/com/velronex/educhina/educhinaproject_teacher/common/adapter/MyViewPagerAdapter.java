/*
 * ViewPager adapter over BaseView pages. clear calls clearData on every page, then empties the
 * list it shares with the caller; the ViewPager is not notified here.
 */
package com.velronex.educhina.educhinaproject_teacher.common.adapter;

import com.velronex.educhina.educhinaproject_teacher.common.view.BaseView;

import java.util.List;

/**
 * 题目页（BaseView）的 ViewPager 适配器
 */
public class MyViewPagerAdapter extends ViewListPagerAdapter<BaseView> {

    public MyViewPagerAdapter(List<BaseView> views) {
        super(views);
    }

    /**
     * 释放每页数据，再清空调用方的列表
     */
    public void clear() {
        for (BaseView view : views) {
            view.clearData();
        }
        views.clear();
    }
}
