/*
 * Glide transformation that rounds the corners of a bitmap with a radius given in pixels; the
 * context argument is not used. The radius is part of equals, hashCode and the disk cache key, so
 * each radius gets its own cached result.
 */
package com.velronex.educhina.educhinaproject_teacher.common.util.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Glide聊天图片圆角，圆角半径单位为px
 */
public class GlideRoundForChat extends BitmapTransformation {
    private static final String ID = "com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideRoundForChat";
    private int radius;

    public GlideRoundForChat(Context context, int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored; only the corners change, and the bitmap keeps its
        // size.
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundForChat && ((GlideRoundForChat) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius).getBytes(CHARSET));
    }
}
