package com.velronex.educhina.educhinaproject_teacher.beans;

/**
 * 检测更新结果
 */
public class CheckUpdata {
}
