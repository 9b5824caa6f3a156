/*
 * Base ViewPager adapter whose pages are the Views in a list held by reference. A page is attached
 * to the container when the pager asks for it and detached when the pager drops it.
 */
package com.velronex.educhina.educhinaproject_teacher.common.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以调用方的 View 列表为页的 ViewPager 适配器
 */
public abstract class ViewListPagerAdapter<V extends View> extends PagerAdapter {
    protected List<V> views;

    public ViewListPagerAdapter(List<V> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough to match the two.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        V view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
