/*
 * Pages through the guide screens exactly as given in the View list, with no behaviour beyond the
 * base adapter.
 */
package com.velronex.educhina.educhinaproject_teacher.common.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * 引导页适配器，页面由 WelcomeActivity 建好传入
 */
public class WelcomeAdapter extends ViewListPagerAdapter<View> {

    public WelcomeAdapter(Context context, List<View> views) {
        super(views);
    }
}
