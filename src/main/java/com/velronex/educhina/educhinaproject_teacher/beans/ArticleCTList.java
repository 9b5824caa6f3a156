/*
 * One good or bad sentence of an essay, with its title and content. type is a plain int whose
 * values this class does not interpret.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

/**
 * 作文好/差句
 */
public class ArticleCTList {
    private String title;
    private String content;
    private int type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
