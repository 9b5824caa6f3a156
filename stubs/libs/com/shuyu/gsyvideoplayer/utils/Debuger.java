// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.utils.Debuger): logs when enabled.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {
    private static final String TAG = "GSYVideoPlayer";
    private static boolean enabled;

    public static void enable() {
        enabled = true;
    }

    public static void printfError(String msg) {
        if (enabled) {
            Log.e(TAG, msg);
        }
    }
}
