/*
 * One class with its school, student count, status and student list, used when choosing students
 * for an assignment.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import java.util.List;

/**
 * 班级及其学生（布置作业选学生）
 */
public class AllClassesAndStudents {
    private int classId;
    private String className;
    private String schoolName;
    /**
     * Stored separately from studentList; nothing here keeps it equal to studentList.size().
     */
    private int studentCount;
    /**
     * null until set; callers iterating it must handle that.
     */
    private List<Student> studentList;
    private int status;

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public int getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(int studentCount) {
        this.studentCount = studentCount;
    }

    public List<Student> getStudentList() {
        return studentList;
    }

    public void setStudentList(List<Student> studentList) {
        this.studentList = studentList;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
