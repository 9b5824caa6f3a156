/*
 * Reads this app's own versionCode and versionName from PackageManager. If the package lookup
 * fails, it returns the mutable static defaults.
 */
package com.velronex.educhina.educhinaproject_teacher.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtils {
    /**
     * Both defaults are public and non-final, so other code can change what a failed lookup
     * returns.
     */
    public static int kDefaultVersionCode = 1;
    public static String kDefaultVersionName = "";

    public static int getVersionCode(Context ctx) {
        int version_code = kDefaultVersionCode;

        // Get package manager
        PackageManager pm = ctx.getPackageManager();

        try {
            // Looking up the app's own package name normally succeeds, so the catch blocks only
            // keep the default values.
            PackageInfo main_package = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA);
            version_code = main_package.versionCode;

        } catch (PackageManager.NameNotFoundException nnfe) {

        }

        return version_code;
    }

    public static String getVersionName(Context ctx) {
        String version_name = kDefaultVersionName;

        // Get Package manager
        PackageManager pm = ctx.getPackageManager();

        try {
            PackageInfo main_package = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            version_name = main_package.versionName;

        } catch (PackageManager.NameNotFoundException nnfe) {

        }

        return version_name;
    }
}
