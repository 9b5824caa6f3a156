/*
 * Holds one compile-time boolean flag, set to true, for verbose logging.
 */
package com.velronex.educhina.educhinaproject_teacher.common.widget;

public class Pragma {
    //verbose log
    public static final boolean ENABLE_VERBOSE = true;

}
