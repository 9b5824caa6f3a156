/*
 * Pages through a caller-supplied list of BaseFragment by index. FragmentPagerAdapter calls
 * getItem only when the FragmentManager holds no fragment for that position yet, so later changes
 * to the list do not replace fragments already attached.
 */
package com.velronex.educhina.educhinaproject_teacher.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;

import java.util.List;

/**
 * 学生答题页的 Fragment 适配器
 */
public class MyPagerAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> fragments;

    public MyPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
