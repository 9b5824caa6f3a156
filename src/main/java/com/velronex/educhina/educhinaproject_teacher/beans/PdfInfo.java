package com.velronex.educhina.educhinaproject_teacher.beans;

/**
 * 课程资料
 */
public class PdfInfo {
}
