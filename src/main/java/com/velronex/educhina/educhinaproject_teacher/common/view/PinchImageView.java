/*
 * Shows an image fitted and centred in the view, then lets the user pinch-zoom between 1x and 4x
 * of that fit and drag the zoomed image. Gesture changes build up in outerMatrix. getDisplayMatrix
 * rebuilds the fit-centre matrix from the current drawable and view size, appends outerMatrix, and
 * onDraw applies that product to the canvas. After each scale or drag, limitTranslate shifts
 * outerMatrix so the image stays centred or fills the view edge to edge.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、放大后可拖动的图片，图片先按 fitCenter 放入控件
 */
public class PinchImageView extends ImageView {
    private static final float MAX_SCALE = 4f;
    /**
     * 手势产生的缩放和平移，叠加在 fitCenter 之后
     */
    private Matrix outerMatrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PinchImageView(Context context) {
        super(context);
        init(context);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // With MATRIX, ImageView applies no fitting of its own, so the canvas transform in onDraw
        // is what positions the drawable.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getOuterScale();
                float factor = detector.getScaleFactor();
                // Clamps the step so the total scale stays in [1, MAX_SCALE]: at scale 3 a factor
                // of 2 becomes 4/3, ending at 4; at scale 1.2 a factor of 0.5 becomes 1/1.2,
                // ending at 1.
                factor = Math.max(1f / scale, Math.min(factor, MAX_SCALE / scale));
                outerMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                limitTranslate();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Dragging only pans while zoomed in; at fit size the image is already centred by
                // the fit.
                if (getOuterScale() > 1f) {
                    outerMatrix.postTranslate(-distanceX, -distanceY);
                    limitTranslate();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    /**
     * 回到初始的 fitCenter 显示
     */
    public void reset() {
        outerMatrix.reset();
        invalidate();
    }

    private float getOuterScale() {
        float[] values = new float[9];
        outerMatrix.getValues(values);
        // Reading MSCALE_X is enough because outerMatrix only ever receives uniform scales and
        // translations.
        return values[Matrix.MSCALE_X];
    }

    /**
     * fitCenter 矩阵再叠加手势矩阵；没有固有尺寸的图片返回 null
     */
    private Matrix getDisplayMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        matrix.postConcat(outerMatrix);
        return matrix;
    }

    /**
     * 图片比控件窄时居中，比控件宽时边缘不留空
     */
    private void limitTranslate() {
        // A null matrix means there is no drawable or no intrinsic size, so no correction is made,
        // but the view still redraws.
        Matrix matrix = getDisplayMatrix();
        if (matrix != null) {
            Drawable drawable = getDrawable();
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            matrix.mapRect(rect);
            float dx = 0;
            float dy = 0;
            if (rect.width() <= getWidth()) {
                // Example: an image 800 wide in a view 1000 wide with its left edge at 50 gives dx
                // = 100 - 50 = 50, which centres it.
                dx = (getWidth() - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < getWidth()) {
                dx = getWidth() - rect.right;
            }
            if (rect.height() <= getHeight()) {
                dy = (getHeight() - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < getHeight()) {
                dy = getHeight() - rect.bottom;
            }
            outerMatrix.postTranslate(dx, dy);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // 放大后由本控件拖动，外层 ViewPager 不拦截
        if (getParent() != null) {
            // Disallowing while zoomed or with two fingers keeps the parent from taking drags and
            // pinches; at fit size with one finger, the parent may take the swipe.
            getParent().requestDisallowInterceptTouchEvent(getOuterScale() > 1f || event.getPointerCount() > 1);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Matrix matrix = getDisplayMatrix();
        if (matrix == null) {
            super.onDraw(canvas);
            return;
        }
        canvas.save();
        canvas.concat(matrix);
        super.onDraw(canvas);
        canvas.restore();
    }
}
