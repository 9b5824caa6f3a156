/*
 * Homework summary for one class: identity fields, class image and type, school name, the subrate,
 * subsum and exrate figures, and the class's Works. All values are stored as received, with no
 * checks.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import java.util.List;

/**
 * 班级作业信息
 */
public class HomeWorkInfo {
    private String idUserNo;
    /**
     * A String here but an int in AllClassesAndStudents, so matching classes across the two needs
     * a conversion.
     */
    private String classId;
    private String classCode;
    private String className;
    private String classImg;
    private int classType;
    private String schoolName;
    /**
     * subrate, subsum and exrate are strings and must be parsed before any calculation.
     */
    private String subrate;
    private String subsum;
    private String exrate;
    /**
     * null until set.
     */
    private List<Works> works;

    public String getIdUserNo() {
        return idUserNo;
    }

    public void setIdUserNo(String idUserNo) {
        this.idUserNo = idUserNo;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassImg() {
        return classImg;
    }

    public void setClassImg(String classImg) {
        this.classImg = classImg;
    }

    public int getClassType() {
        return classType;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSubrate() {
        return subrate;
    }

    public void setSubrate(String subrate) {
        this.subrate = subrate;
    }

    public String getSubsum() {
        return subsum;
    }

    public void setSubsum(String subsum) {
        this.subsum = subsum;
    }

    public String getExrate() {
        return exrate;
    }

    public void setExrate(String exrate) {
        this.exrate = exrate;
    }

    public List<Works> getWorks() {
        return works;
    }

    public void setWorks(List<Works> works) {
        this.works = works;
    }
}
