/*
 * Flies a temporary ImageView along a quadratic curve from a start point to the centre of a target
 * view, then calls the listener's onItemClick with the target when the flight ends. Each
 * getInstance call makes a new object holding one listener. addCart builds the curve and drives it
 * with a ValueAnimator over the path length. cancel stops the most recent animation and silences
 * the listener.
 */
package com.velronex.educhina.educhinaproject_teacher.common.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;

/**
 * 抛物线动画：图片从起点沿曲线飞到目标控件，结束后通知listener
 */
public class AnimUtils {
    private static final long DURATION = 600;
    /**
     * Set to null by cancel, which is how onAnimationEnd knows not to notify.
     */
    private OnRecyclerViewItemClickListener listener;
    /**
     * Only the latest animation started by addCart is kept, so cancel stops that one alone.
     */
    private ValueAnimator animator;

    private AnimUtils(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public static AnimUtils getInstance(OnRecyclerViewItemClickListener listener) {
        return new AnimUtils(listener);
    }

    /**
     * @param root          放动画图片的布局
     * @param startLocation 起点在窗口中的坐标
     * @param width         动画图片的宽
     * @param height        动画图片的高
     * @param target        终点控件
     * @param res           动画图片
     */
    public void addCart(final ViewGroup root, int[] startLocation, int width, int height, final View target, int res, Context context) {
        final ImageView image = new ImageView(context);
        image.setImageResource(res);
        // The image is positioned only through translation, so this assumes root lays a new child
        // out at its top-left corner.
        root.addView(image, new ViewGroup.LayoutParams(width, height));

        int[] parentLocation = new int[2];
        root.getLocationInWindow(parentLocation);
        int[] endLocation = new int[2];
        target.getLocationInWindow(endLocation);
        // All points are converted to root's coordinate space. Example: root at (0, 200) in the
        // window and startLocation (100, 900) give a start of (100, 700).
        float startX = startLocation[0] - parentLocation[0];
        float startY = startLocation[1] - parentLocation[1];
        // The end point centres the image over the target. A target at window x 600 that is 80 px
        // wide, with a 40 px image and root at x 0, gives toX = 600 + 20 = 620.
        float toX = endLocation[0] - parentLocation[0] + (target.getWidth() - width) / 2f;
        float toY = endLocation[1] - parentLocation[1] + (target.getHeight() - height) / 2f;

        Path path = new Path();
        path.moveTo(startX, startY);
        // The control point sits halfway across at the start height, so the image first moves
        // sideways and then curves toward the target.
        path.quadTo((startX + toX) / 2, startY, toX, toY);
        final PathMeasure pathMeasure = new PathMeasure(path, false);
        final float[] position = new float[2];
        // Animating distance along the path, rather than a 0 to 1 fraction, lets getPosTan take
        // the animated value directly.
        animator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pathMeasure.getPosTan((float) animation.getAnimatedValue(), position, null);
                image.setTranslationX(position[0]);
                image.setTranslationY(position[1]);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // This also runs when the animation is cancelled, since ValueAnimator.cancel ends
                // it, so the image is removed either way.
                root.removeView(image);
                if (listener != null) {
                    listener.onItemClick(target, null, 0);
                }
            }
        });
        animator.start();
    }

    /**
     * 停止动画，之后不再通知listener
     */
    public void cancel() {
        // The listener is cleared before cancelling because cancel triggers onAnimationEnd, which
        // would otherwise still call onItemClick.
        listener = null;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
