/*
 * Glide transformation that rotates the whole bitmap by a fixed angle and ignores the requested
 * output size. The angle is part of equals and the disk key, so each angle is cached separately.
 */
package com.velronex.educhina.educhinaproject_teacher.common.util.glide;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide旋转图片，角度为顺时针
 */
public class RotateTransformation extends BitmapTransformation {
    private static final String ID = "com.velronex.educhina.educhinaproject_teacher.common.util.glide.RotateTransformation";
    private float rotateRotationAngle;

    public RotateTransformation(float rotateRotationAngle) {
        this.rotateRotationAngle = rotateRotationAngle;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotateRotationAngle);
        // createBitmap sizes the result to hold the rotated image: a 100x50 bitmap at 90 degrees
        // becomes 50x100, and 45 degrees enlarges it to the rotated bounds. The last argument
        // turns on filtering.
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RotateTransformation && ((RotateTransformation) o).rotateRotationAngle == rotateRotationAngle;
    }

    @Override
    public int hashCode() {
        // The cast truncates, so 90.0 and 90.5 share a hash code but are still unequal through
        // equals.
        return ID.hashCode() + (int) rotateRotationAngle;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + rotateRotationAngle).getBytes(CHARSET));
    }
}
