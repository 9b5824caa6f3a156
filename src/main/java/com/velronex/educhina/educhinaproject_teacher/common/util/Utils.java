/*
 * Stateless helpers for the device id, storage paths, file names and sizes, blank-tag parsing in
 * question text, and runtime permission checks. The two permission methods share one pattern:
 * request the permission when it is missing, otherwise report at once through the listener with
 * the matching request code.
 */
package com.velronex.educhina.educhinaproject_teacher.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 常用工具类
 */
public class Utils {
    /**
     * 录音权限请求码，与调用页面的onRequestPermissionsResult一致
     */
    private static final int PERMISSION_RECORD_AUDIO = 333;
    /**
     * 存储权限请求码
     */
    private static final int PERMISSION_READ_EXTERNAL = 666;

    /**
     * 设备标识：取ANDROID_ID（系统已不允许普通应用读取IMEI）
     */
    public static String getIMEI() {
        return Settings.Secure.getString(UIUtils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 应用存储目录，以"/"结尾
     */
    public static String getAppDir() {
        // Appends the separator so callers can concatenate a file name directly.
        return getAppDir(UIUtils.getContext()) + "/";
    }

    /**
     * 应用存储目录：外部存储的应用目录，没有时用内部文件目录
     */
    public static String getAppDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is not available, so internal
        // storage is used instead.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getPath();
    }

    /**
     * 应用内部文件目录
     */
    public static String getAppFilesDir(Context context) {
        return context.getFilesDir().getPath();
    }

    /**
     * 取最后一个"/"之后的部分
     */
    public static String getFileName(String path) {
        // With no "/", lastIndexOf gives -1, so the whole string is returned.
        return path.substring(path.lastIndexOf("/") + 1);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 文件大小，例如512得到"512B"，2048得到"2.00KB"
     */
    public static String getSize(int size) {
        DecimalFormat format = new DecimalFormat("0.00");
        // Thresholds are binary: 1536 gives "1.50KB" and 1048576 gives "1.00MB"; anything under
        // 1024, including zero or negative values, is shown in bytes.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024f) + "KB";
        } else {
            return format.format(size / (1024f * 1024f)) + "MB";
        }
    }

    /**
     * 填空标签，例如"[___]"
     */
    public static List<String> getTagLst(String topic) {
        // Matches "[" then one or more underscores then "]", so "[]" and "[ _ ]" are not tags. For
        // "a[__]b[_]" the list is ["[__]", "[_]"], in text order.
        Pattern p = Pattern.compile("(\\[_+\\])");
        Matcher m = p.matcher(topic);
        List<String> result = new ArrayList<>();
        while (m.find()) {
            result.add(m.group());
        }
        return result;
    }

    /**
     * 统计sub在str中出现的次数
     */
    public static int countStr(String str, String sub) {
        int count = 0;
        int index = str.indexOf(sub);
        while (index >= 0) {
            count++;
            // Searching resumes after the whole match, so matches do not overlap: "aaaa" with "aa"
            // counts 2.
            index = str.indexOf(sub, index + sub.length());
        }
        return count;
    }

    /**
     * 检查录音权限：没有时申请（请求码333，结果回到onRequestPermissionsResult），
     * 已有时通过listener.onItemClick(null, true, 333)告知
     */
    public static void hasRecord(Activity activity, OnRecyclerViewItemClickListener listener) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, PERMISSION_RECORD_AUDIO);
        } else {
            // When the permission is already granted no request is made, so the caller's
            // permission result callback does not run; the listener is the only signal.
            listener.onItemClick(null, true, PERMISSION_RECORD_AUDIO);
        }
    }

    /**
     * 检查存储权限：没有时申请（请求码666），已有时通过listener.onItemClick(null, true, 666)告知
     */
    public static void hasReadExternal(Activity activity, OnRecyclerViewItemClickListener listener) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_READ_EXTERNAL);
        } else {
            listener.onItemClick(null, true, PERMISSION_READ_EXTERNAL);
        }
    }
}
