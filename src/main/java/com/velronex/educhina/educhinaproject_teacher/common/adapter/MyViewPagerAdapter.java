package com.velronex.educhina.educhinaproject_teacher.common.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.velronex.educhina.educhinaproject_teacher.common.view.BaseView;

import java.util.List;

/**
 * 题目页（BaseView）的 ViewPager 适配器
 */
public class MyViewPagerAdapter extends PagerAdapter {
    private List<BaseView> views;

    public MyViewPagerAdapter(List<BaseView> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BaseView view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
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
