/*
 * Loads the native library "SignUtil" once, then exposes its getSign function.
 */
package com.velronex.educhina.educhinaproject_teacher;

public class SignUtil {
    static {
        System.loadLibrary("SignUtil");
    }

    public static native String getSign(String encodeKey);
}
