/*
 * Shows short messages through one shared Toast, so a new message replaces the current text
 * instead of queuing behind it; hideToast cancels it and clears the shared instance.
 */
package com.velronex.educhina.educhinaproject_teacher.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具类，同一时间只显示一个Toast
 */
public class ToastUtil {
    private static Toast toast;

    public static void showShort(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    public static void show(Context context, String msg, int duration) {
        if (toast == null) {
            // Built on the application context so the static field does not hold on to the calling
            // activity.
            toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        } else {
            toast.setText(msg);
            toast.setDuration(duration);
        }
        toast.show();
    }

    /**
     * 隐藏正在显示的Toast
     */
    public static void hideToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
