/*
 * ImageView that holds one Bitmap of its own: setBitmap stores it after recycling the previous
 * one, show displays it, and recycle frees it.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PigaiView extends ImageView {

    private Bitmap bitmap;

    public PigaiView(Context context) {
        super(context);
    }

    public PigaiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PigaiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setBitmap(Bitmap bitmap) {
        // The previous bitmap is recycled before the new one is stored, so it cannot be drawn
        // again anywhere.
        recycle();
        this.bitmap = bitmap;
    }

    public void show() {
        setImageBitmap(bitmap);
    }

    public void recycle() {
        // The field is cleared only when a bitmap was actually recycled here; one already recycled
        // elsewhere stays referenced.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public Bitmap getBitmap(){
        return bitmap;
    }


}
