/*
 * Pairs a chat picture url with a type string. Neither is checked, and both start null.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

/**
 * 聊天图片
 */
public class PicPaths {
    private String url;
    private String type;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
