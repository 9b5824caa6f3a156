/*
 * Ids carried in a push message. All three are strings, so matching them against int ids, such as
 * AllClassesAndStudents.classId, needs parsing first.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

/**
 * 推送消息内容
 */
public class ContentInfo {
    private String classId;
    private String homeworkId;
    private String studentId;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }
}
