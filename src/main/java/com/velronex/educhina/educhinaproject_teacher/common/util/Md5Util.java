package com.velronex.educhina.educhinaproject_teacher.common.util;

public class Md5Util {
    static {
        System.loadLibrary("app");
    }
    public static native String sayHello();
}
