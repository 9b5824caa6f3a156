/*
 * A LinearLayout whose children, from XML or added in code without parameters, carry this class's
 * LayoutParams subclass. The subclass adds no fields and passes straight to
 * LinearLayout.LayoutParams, so measuring and layout are unchanged.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view.percent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 布局容器（LinearLayout），子控件的 LayoutParams 为 PercentLinearLayout.LayoutParams
 */
public class PercentLinearLayout extends LinearLayout {

    public PercentLinearLayout(Context context) {
        super(context);
    }

    public PercentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Takes LinearLayout's default width and height and wraps them in the subclass, so the
        // default size still follows the orientation.
        LinearLayout.LayoutParams params = super.generateDefaultLayoutParams();
        return new LayoutParams(params.width, params.height);
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
