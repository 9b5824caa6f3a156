/*
 * Returns a new default Gson on every call; nothing is cached or shared.
 */
package com.velronex.educhina.educhinaproject_teacher.common.util;

import com.google.gson.Gson;

/**
 * Gson工具类
 */
public class GsonUtils {

    public static Gson newInstance() {
        return new Gson();
    }
}
