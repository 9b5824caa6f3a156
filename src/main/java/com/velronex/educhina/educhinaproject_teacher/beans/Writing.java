/*
 * Wraps one content value typed as Object; callers must cast it to whatever shape they expect.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

/**
 * 同步/知识点数据
 */
public class Writing {
    private Object content;

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }
}
