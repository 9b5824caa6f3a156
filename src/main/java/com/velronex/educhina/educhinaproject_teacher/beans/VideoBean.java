/*
 * Carries one screen-recording marking tool event: an integer tool type and whether that tool is
 * currently selected.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

/**
 * 录屏批改工具事件
 */
public class VideoBean {
    private int type;
    private boolean select;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
