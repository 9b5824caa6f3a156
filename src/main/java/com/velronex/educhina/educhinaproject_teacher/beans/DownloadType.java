/*
 * Download result message with an int type, an int content and a sub id string. The class stores
 * them as given and gives the numbers no meaning.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

/**
 * 下载结果消息
 */
public class DownloadType {
    private int type;
    private int content;
    private String subId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getContent() {
        return content;
    }

    public void setContent(int content) {
        this.content = content;
    }

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }
}
