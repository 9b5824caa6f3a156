/*
 * Static access to one private SharedPreferences file named "et_config", shared by every caller,
 * including the XMPP settings AsMackUtil reads. Every getter and setter uses the field set by
 * init, so any call before init throws a NullPointerException. Writes use apply: the new value is
 * visible to readers at once and saved to disk in the background.
 */
package com.velronex.educhina.educhinaproject_teacher.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

/**
 * SharedPreferences工具类，使用前需在Application中调用init
 */
public class SPTool {
    private static final String SP_NAME = "et_config";
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public static void saveString(String key, CharSequence value) {
        // A null value is passed as null, which SharedPreferences treats as removing the key, so a
        // later getString returns the default.
        sp.edit().putString(key, value == null ? null : value.toString()).apply();
    }

    public static int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public static void saveInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public static void saveBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public static void saveLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public static void remove(String key) {
        sp.edit().remove(key).apply();
    }

    /**
     * 清空所有保存的数据
     */
    public static void clear() {
        // Removes every key in the file, including saved login and XMPP values.
        sp.edit().clear().apply();
    }

    /**
     * 是否有存储卡
     */
    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 存储卡根目录，没有存储卡时用应用的文件目录
     */
    public static String getSDPath() {
        if (hasSdcard()) {
            return Environment.getExternalStorageDirectory().getPath();
        }
        // The fallback is the app's private files folder, reached through UIUtils.getContext().
        return UIUtils.getContext().getFilesDir().getPath();
    }
}
