/*
 * Holds one activity detail entry with name, content and time, all plain Strings that start null.
 * time is text, so sorting by it compares characters, not instants.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

/**
 * 活动详情
 */
public class SearchMain {
    private String name;
    private String content;
    private String time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
