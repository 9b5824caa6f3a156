/*
 * Adds nothing to LinearLayoutManager but a context constructor, so it keeps that class's default
 * vertical layout and measuring.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 纵向 LinearLayoutManager，wrap_content 时按全部条目测量（RecyclerView 自动测量）
 */
public class SuperLinearLayoutManager extends LinearLayoutManager {

    public SuperLinearLayoutManager(Context context) {
        super(context);
    }
}
