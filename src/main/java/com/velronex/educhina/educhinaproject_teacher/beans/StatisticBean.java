/*
 * Holds a single reading-book count, bookSum, which has a getter only and defaults to 0.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

/**
 * 读本数量统计
 */
public class StatisticBean {
    private int bookSum;

    public int getBookSum() {
        return bookSum;
    }
}
