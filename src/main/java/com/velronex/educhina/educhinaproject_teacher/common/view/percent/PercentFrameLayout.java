/*
 * A FrameLayout that gives XML children its own LayoutParams subclass; that subclass only passes
 * through to FrameLayout.LayoutParams, so children are laid out as in a plain FrameLayout.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view.percent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 布局容器（FrameLayout），子控件的 LayoutParams 为 PercentFrameLayout.LayoutParams
 */
public class PercentFrameLayout extends FrameLayout {

    public PercentFrameLayout(Context context) {
        super(context);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Children inflated from XML get this class's LayoutParams instead of FrameLayout's own.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
