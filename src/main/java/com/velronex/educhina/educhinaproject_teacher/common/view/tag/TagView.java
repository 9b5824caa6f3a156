/*
 * A TextView with only the two standard constructors, so it can be the root of an inflated tag
 * layout.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 单个标签，由 TagListView 从标签布局创建
 */
public class TagView extends TextView {

    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
