/*
 * Caches the screen width in pixels from the first context passed in. Later calls return that
 * cached object and ignore their context, so the value is not refreshed after rotation.
 */
package com.velronex.educhina.educhinaproject_teacher.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕参数
 */
public class DisplayParams {
    private static DisplayParams singleton;
    public int screenWidth;

    private DisplayParams(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
    }

    public static DisplayParams getInstance(Context context) {
        if (singleton == null) {
            singleton = new DisplayParams(context);
        }
        return singleton;
    }
}
