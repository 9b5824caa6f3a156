/*
 * Essay grading result holding a title, content, type and record id. It implements Serializable,
 * so it can be written with Java serialization, for example into a Bundle extra.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import java.io.Serializable;

/**
 * 作文批改结果
 */
public class ArtAnalysis implements Serializable {
    private String title;
    private String content;
    /**
     * artType has no setter in this class and stays null unless filled by other means.
     */
    private String artType;
    private int recordId;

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

    public String getArtType() {
        return artType;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }
}
