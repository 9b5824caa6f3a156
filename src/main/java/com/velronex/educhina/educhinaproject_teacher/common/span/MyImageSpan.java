/*
 * Draws an image span so its vertical centre lines up with the centre of the surrounding text.
 * getSize widens the line's font metrics when the image is taller than the text, and draw places
 * the drawable using the same text centre. Both read the drawable's bounds, which must be set
 * before the span is measured.
 */
package com.velronex.educhina.educhinaproject_teacher.common.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 与文字垂直居中的图片
 */
public class MyImageSpan extends ImageSpan {

    public MyImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        if (fm != null) {
            // 行高至少容纳图片，图片中线对齐文字中线
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            int drHeight = d.getBounds().height();
            // Example: ascent -30 and descent 8 give fontHeight 38 and centerY -11. A 50 px
            // drawable then needs ascent -36 and descent 14, so the line grows, while a drawable
            // shorter than the text leaves the metrics unchanged.
            int centerY = pfm.ascent + fontHeight / 2;
            fm.ascent = Math.min(pfm.ascent, centerY - drHeight / 2);
            fm.descent = Math.max(pfm.descent, centerY + drHeight / 2);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // The advance width is the drawable's right bound; with empty bounds the span takes no
        // horizontal space.
        return d.getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // y is the baseline, so (descent + ascent) / 2 is the text centre relative to it, and
        // subtracting half the image height centres the image there. With ascent -30, descent 8
        // and a 50 px image, transY = y - 11 - 25 = y - 36, matching the ascent getSize reserved.
        int transY = y + (fm.descent + fm.ascent) / 2 - d.getBounds().height() / 2;
        // save and restore keep the translation from affecting later drawing on the same canvas.
        canvas.save();
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
