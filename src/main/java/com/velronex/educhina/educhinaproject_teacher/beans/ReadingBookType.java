/*
 * Describes one reading-book category: idSelectNo, chSelectName and a total held as a String. Only
 * total has a setter.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

/**
 * 读本分类
 */
public class ReadingBookType {
    private int idSelectNo;
    private String chSelectName;
    private String total;

    public int getIdSelectNo() {
        return idSelectNo;
    }

    public String getChSelectName() {
        return chSelectName;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
