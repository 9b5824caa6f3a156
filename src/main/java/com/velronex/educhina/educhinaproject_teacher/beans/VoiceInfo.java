/*
 * Stores one recorded voice clip as a Realm object: its type, the student, class, work, user and
 * sub ids it belongs to, its file path and its length in seconds. Realm persists the fields, and
 * getSecond reports at least one second however short the stored length is.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import io.realm.RealmObject;

public class VoiceInfo extends RealmObject {
    private String type;//声音类型 1 :课中说课 2:课中讨论
    private String studentId;
    private String classId;//classId == Topics中的classId
    private String workId;
    private String idUserNo;//说课的老师的id
    private String subId;
    private String path;//声音路径

    // 时长不足1秒时按1秒返回
    public float getSecond() {
        // Examples: a stored 0.4 returns 1, 2.5 returns 2.5, and 0 or a negative value returns 1.
        // The field itself keeps the raw value given to setSecond.
        return second > 1 ? second : 1;
    }

    public void setSecond(float second) {
        this.second = second;
    }

    private float second;//声音时长

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public String getIdUserNo() {
        return idUserNo;
    }

    public void setIdUserNo(String idUserNo) {
        this.idUserNo = idUserNo;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getType() {

        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
