/*
 * Declares an empty class with no fields or methods.
 */
package com.velronex.educhina.educhinaproject_teacher.common.util;

public class PPTtoImage {
}
