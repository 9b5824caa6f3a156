/*
 * Pairs a list of StudentInfo entries with an integer canEdit value, both stored exactly as set;
 * datas defaults to null and canEdit to 0.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import java.util.List;

public class ClassInfo {
    private List<StudentInfo> datas;
    private int canEdit;

    public List<StudentInfo> getDatas() {
        return datas;
    }

    public void setDatas(List<StudentInfo> datas) {
        this.datas = datas;
    }

    public int getCanEdit() {
        return canEdit;
    }

    public void setCanEdit(int canEdit) {
        this.canEdit = canEdit;
    }
}
