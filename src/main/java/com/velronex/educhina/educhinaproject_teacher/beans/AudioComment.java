/*
 * Serializable pair holding a voice comment's url and its time string, both stored as given.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import java.io.Serializable;

/**
 * 语音点评
 */
public class AudioComment implements Serializable {
    private String url;
    private String time;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
