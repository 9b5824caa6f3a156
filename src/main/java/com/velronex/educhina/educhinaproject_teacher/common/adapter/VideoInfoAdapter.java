/*
 * ViewPager adapter over PxVideoView pages. clear calls each page's clear, then empties the list
 * shared with the caller, so the caller must refresh the pager itself.
 */
package com.velronex.educhina.educhinaproject_teacher.common.adapter;

import com.velronex.educhina.educhinaproject_teacher.common.view.PxVideoView;

import java.util.List;

/**
 * 培训视频分类页（PxVideoView）的 ViewPager 适配器
 */
public class VideoInfoAdapter extends ViewListPagerAdapter<PxVideoView> {

    public VideoInfoAdapter(List<PxVideoView> views) {
        super(views);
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
