/*
 * ImageView that draws its image normally, then a red circle with a white count in its top-right
 * corner whenever the count set through setNum is above zero. setNum triggers a redraw, so the
 * badge updates at once.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 右上角显示数字角标的 ImageView，数字大于 0 时显示
 */
public class NumImageView extends ImageView {
    private int num;
    private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumImageView(Context context) {
        super(context);
    }

    public NumImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNum(int num) {
        this.num = num;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (num > 0) {
            float density = getResources().getDisplayMetrics().density;
            // Sizes follow screen density only: at density 2 the circle has radius 16px and its
            // centre at (width - 16, 16), touching the top and right edges.
            float radius = 8 * density;
            float cx = getWidth() - radius;
            circlePaint.setColor(Color.RED);
            canvas.drawCircle(cx, radius, radius, circlePaint);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(10 * density);
            textPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Subtracting half of ascent plus descent puts the vertical middle of the glyphs on
            // the circle centre.
            canvas.drawText(String.valueOf(num), cx, radius - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }
}
