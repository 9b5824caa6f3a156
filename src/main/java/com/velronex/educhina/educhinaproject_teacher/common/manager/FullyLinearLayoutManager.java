/*
 * A LinearLayoutManager subclass that only passes the context to the parent, so it keeps the
 * default vertical, non-reversed layout with no changes of its own.
 */
package com.velronex.educhina.educhinaproject_teacher.common.manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 嵌套在可滚动布局里时按全部条目测量高度（wrap_content 时由 RecyclerView 自动测量完成）
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
