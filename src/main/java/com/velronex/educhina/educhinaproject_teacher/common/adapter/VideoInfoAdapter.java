package com.velronex.educhina.educhinaproject_teacher.common.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.velronex.educhina.educhinaproject_teacher.common.view.PxVideoView;

import java.util.List;

/**
 * 培训视频分类页（PxVideoView）的 ViewPager 适配器
 */
public class VideoInfoAdapter extends PagerAdapter {
    private List<PxVideoView> views;

    public VideoInfoAdapter(List<PxVideoView> views) {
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
        PxVideoView view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 释放每页的列表，再清空调用方的列表
     */
    public void clear() {
        for (PxVideoView view : views) {
            view.clear();
        }
        views.clear();
    }
}
