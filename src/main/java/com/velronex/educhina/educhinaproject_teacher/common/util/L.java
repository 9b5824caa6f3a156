/*
 * Thin wrappers over android.util.Log. The one-argument forms use the fixed tag "EtLog", and the
 * two-argument forms take the tag from the caller.
 */
package com.velronex.educhina.educhinaproject_teacher.common.util;

import android.util.Log;

/**
 * 日志工具类
 */
public class L {
    private static final String TAG = "EtLog";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * tag可以是字符串或类，类取其简单类名
     */
    public static void e(Object tag, String msg) {
        // Example: passing String.class gives the tag "String", and a null tag becomes the text
        // "null".
        Log.e(tag instanceof Class ? ((Class) tag).getSimpleName() : String.valueOf(tag), msg);
    }
}
