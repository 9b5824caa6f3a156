package com.velronex.educhina.educhinaproject_teacher.common.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.velronex.educhina.educhinaproject_teacher.common.view.OneView;

import java.util.List;

/**
 * 一对一课程页（OneView）的 ViewPager 适配器
 */
public class OneAdapter extends PagerAdapter {
    private List<OneView> views;

    public OneAdapter(List<OneView> views) {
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
        OneView view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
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
