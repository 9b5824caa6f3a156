/*
 * Behaves exactly as MyPagerAdapter; its constructor takes the fragment list before the
 * FragmentManager and forwards both in the parent's order.
 */
package com.velronex.educhina.educhinaproject_teacher.common.adapter;

import android.support.v4.app.FragmentManager;

import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;

import java.util.List;

/**
 * 作业题目页的 Fragment 适配器
 */
public class HomeworkPagerAdapter extends MyPagerAdapter {

    public HomeworkPagerAdapter(List<BaseFragment> fragments, FragmentManager fm) {
        super(fm, fragments);
    }
}
