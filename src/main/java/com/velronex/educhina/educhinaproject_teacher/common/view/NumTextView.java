/*
 * Draws a filled red dot in the top-right corner of a TextView when it is turned on; setRedCircle
 * stores the flag and invalidates, and onDraw paints the dot after the text so it sits on top.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 右上角可显示小红点的 TextView
 */
public class NumTextView extends TextView {
    private boolean isShowRedCircle;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumTextView(Context context) {
        super(context);
    }

    public NumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRedCircle(boolean isShow) {
        isShowRedCircle = isShow;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isShowRedCircle) {
            // The radius is 4dp in pixels; at density 2 it is 8, so the circle centred at (width -
            // 8, 8) just touches the top and right edges.
            float radius = 4 * getResources().getDisplayMetrics().density;
            paint.setColor(Color.RED);
            canvas.drawCircle(getWidth() - radius, radius, radius, paint);
        }
    }
}
