/*
 * LinearLayoutManager with a chosen orientation and reverseLayout fixed to false; measuring is
 * left to the inherited behaviour.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 可指定方向的 LinearLayoutManager，wrap_content 时按全部条目测量（RecyclerView 自动测量）
 */
public class FullLinearLayout extends LinearLayoutManager {

    public FullLinearLayout(Context context, int orientation) {
        super(context, orientation, false);
    }
}
