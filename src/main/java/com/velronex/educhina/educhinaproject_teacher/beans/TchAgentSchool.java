/*
 * Pairs an agent number with a school number and the school's name. The int ids read 0 and the
 * name reads null until their setters are called.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

/**
 * 中介学校
 */
public class TchAgentSchool {
    private int idAgentNo;
    private int idSchoolNo;
    private String schoolName;

    public int getIdAgentNo() {
        return idAgentNo;
    }

    public void setIdAgentNo(int idAgentNo) {
        this.idAgentNo = idAgentNo;
    }

    public int getIdSchoolNo() {
        return idSchoolNo;
    }

    public void setIdSchoolNo(int idSchoolNo) {
        this.idSchoolNo = idSchoolNo;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }
}
