// Stand-in for the QQ SDK (com.tencent.tauth.Tencent): keeps the user's privacy consent flag.
package com.tencent.tauth;

public class Tencent {
    private static boolean permissionGranted;

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }
}
