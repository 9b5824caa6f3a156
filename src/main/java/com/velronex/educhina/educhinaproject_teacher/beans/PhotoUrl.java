/*
 * Holds one uploaded picture address in url, which is null until setUrl is called.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

/**
 * 上传图片地址
 */
public class PhotoUrl {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
