/*
 * Resource, size and version helpers that all read from the object returned by
 * EtApplication.getInstance(), so callers need no Context of their own; only sp2px takes one. The
 * pixel conversions round to the nearest integer by adding 0.5 before truncating.
 */
package com.velronex.educhina.educhinaproject_teacher.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;

import com.velronex.educhina.educhinaproject_teacher.EtApplication;

/**
 * UI工具类，使用Application的context
 */
public class UIUtils {

    public static Context getContext() {
        return EtApplication.getInstance();
    }

    public static View inflate(int resId) {
        // Passing null as the parent means the layout root's layout_ attributes are not applied
        // until the view is added to a parent.
        return LayoutInflater.from(getContext()).inflate(resId, null);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(getContext(), resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    public static CharSequence getString(int resId) {
        return getContext().getString(resId);
    }

    public static int dip2px(int dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // For density 1.5, 3dp gives 4.5 + 0.5 = 5.0, so 5px.
        return (int) (dip * density + 0.5f);
    }

    public static int px2dip(int px) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // For density 1.5, 5px gives 3.33 + 0.5 = 3.83, which truncates to 3dp.
        return (int) (px / density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        // scaledDensity also follows the user's font size setting, unlike density.
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scaledDensity + 0.5f);
    }

    public static int getDisplayWidth() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight() {
        return getContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 系统版本号，例如"9"
     */
    public static String osVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 应用版本名，取不到时为""
     */
    public static String versionName() {
        try {
            String name = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
