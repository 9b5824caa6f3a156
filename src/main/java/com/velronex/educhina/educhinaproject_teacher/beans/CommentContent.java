package com.velronex.educhina.educhinaproject_teacher.beans;

/**
 * 评语模板内容
 */
public class CommentContent {
}
