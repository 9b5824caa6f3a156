/*
 * Draws the spanned text in textColor on a rounded rectangle of bgColor. getSize measures the span
 * and keeps its width and the first character's width in fields that draw reads, so draw depends
 * on getSize having run first for the same text.
 */
package com.velronex.educhina.educhinaproject_teacher.common.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;

/**
 * @描述 自定义文字背景: 带圆角
 */
public class RadiusBackgroundSpan extends ReplacementSpan {

    private int bgColor;                // 背景色
    private int textColor;              // 文字颜色
    private int textSize;               // 首字符宽度
    private int size = 0;

    public RadiusBackgroundSpan(int bgColor, int textColor) {
        super();
        this.bgColor = bgColor;
        this.textColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // 在size自定义的情况下不需要每次都计算, 可人为提前放进去, 也可以每次都计算
        textSize = (int) paint.measureText(text, 0, 1);
        // The width is the text width plus 5dp of padding; draw moves the text in by half of that,
        // so the padding is split between both sides.
        size = (int) paint.measureText(text, start, end) + UIUtils.dip2px(5);
        return size;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int oldColor = paint.getColor();
        paint.setColor(bgColor);
        // Example: baseline y 40, bottom 50, first character 20 wide: 20 < 10 is false, so the box
        // runs from 40 - 20 - 10 = 10 down to bottom; otherwise it fills top to bottom.
        if ((y - textSize) < (bottom - y)) {
            canvas.drawRoundRect(new RectF(x, top, x + size, bottom), UIUtils.dip2px(3), UIUtils.dip2px(3), paint);
        } else {
            canvas.drawRoundRect(new RectF(x, (y - textSize - (bottom - y)), x + size, bottom), UIUtils.dip2px(3), UIUtils.dip2px(3), paint);
        }

        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + UIUtils.dip2px(5) / 2, y, paint);
        // The paint is shared with the rest of the line, so its original color is put back.
        paint.setColor(oldColor);
    }
}
