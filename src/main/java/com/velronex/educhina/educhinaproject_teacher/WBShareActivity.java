/*
 * Empty class with no fields or methods.
 */
package com.velronex.educhina.educhinaproject_teacher;

public class WBShareActivity {
}
