/*
 * Event carrying one question's position as an int.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

/**
 * 题目位置事件
 */
public class Index {
    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
