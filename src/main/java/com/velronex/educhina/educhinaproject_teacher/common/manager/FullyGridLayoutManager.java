/*
 * A GridLayoutManager subclass that only passes the context and span count to the parent; every
 * measuring and layout step is inherited unchanged.
 */
package com.velronex.educhina.educhinaproject_teacher.common.manager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 嵌套在可滚动布局里时按全部条目测量高度（wrap_content 时由 RecyclerView 自动测量完成）
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
