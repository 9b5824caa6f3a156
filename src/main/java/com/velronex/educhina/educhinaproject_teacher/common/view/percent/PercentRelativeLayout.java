/*
 * A RelativeLayout with only the two standard constructors, so it lays out children exactly as
 * RelativeLayout does.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view.percent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 布局容器（RelativeLayout）
 */
public class PercentRelativeLayout extends RelativeLayout {

    public PercentRelativeLayout(Context context) {
        super(context);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
