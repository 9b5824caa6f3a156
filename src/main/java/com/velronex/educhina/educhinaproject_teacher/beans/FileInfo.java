/*
 * One file in a list: name, url, type, size as text and as an int, time, and whether the row is
 * selected.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

/**
 * 文件信息
 */
public class FileInfo {
    private String name;
    private String url;
    private String type;
    /**
     * size is text and fileSize is a number; nothing here keeps the two consistent.
     */
    private String size;
    private int fileSize;
    private String time;
    /**
     * A selection mark set by callers; it is not derived from the other fields.
     */
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
