/*
 * Realm-stored record tying a subId, studentId and homeworkId to a user number, user id and class
 * id, together with a score and a status. Every field is a String, and every public accessor
 * delegates to a realmGet$/realmSet$ method. On a managed proxy the values therefore come from the
 * database, and on an unmanaged instance they come from the fields.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import io.realm.PointStatusRealmProxyInterface;
import io.realm.RealmObject;

public class PointStatus extends RealmObject implements PointStatusRealmProxyInterface {
    private String subId;
    private String studentId;
    private String homeworkId;

    /**
     * idUserNo and userId are separate fields, and nothing here copies one into the other, so each
     * must be set where it is needed.
     */
    private String idUserNo;
    private String userId;
    private String classId;
    /**
     * score is a String that is null until set, so callers must parse it before comparing it as a
     * number.
     */
    private String score;
    /**
     * status is also a String; compare it with equals, because == checks identity and can miss
     * equal text that comes from another source.
     */
    private String status;

    public String getSubId() {
        return realmGet$subId();
    }

    public void setSubId(String subId) {
        realmSet$subId(subId);
    }

    public String getStudentId() {
        return realmGet$studentId();
    }

    public void setStudentId(String studentId) {
        realmSet$studentId(studentId);
    }

    public String getHomeworkId() {
        return realmGet$homeworkId();
    }

    public void setHomeworkId(String homeworkId) {
        realmSet$homeworkId(homeworkId);
    }

    public String getIdUserNo() {
        return realmGet$idUserNo();
    }

    public void setIdUserNo(String idUserNo) {
        realmSet$idUserNo(idUserNo);
    }

    public String getScore() {
        return realmGet$score();
    }

    public void setScore(String score) {
        realmSet$score(score);
    }

    public String getStatus() {
        return realmGet$status();
    }

    public void setStatus(String status) {
        realmSet$status(status);
    }

    public String getUserId() {
        return realmGet$userId();
    }

    public void setUserId(String userId) {
        realmSet$userId(userId);
    }

    public String getClassId() {
        return realmGet$classId();
    }

    public void setClassId(String classId) {
        realmSet$classId(classId);
    }

    /**
     * Each accessor below reads or writes only the field of the same name, with no validation or
     * conversion, so null and empty strings are stored as given.
     */
    @Override
    public String realmGet$classId() {
        return classId;
    }

    @Override
    public String realmGet$homeworkId() {
        return homeworkId;
    }

    @Override
    public String realmGet$idUserNo() {
        return idUserNo;
    }

    @Override
    public String realmGet$score() {
        return score;
    }

    @Override
    public String realmGet$status() {
        return status;
    }

    @Override
    public String realmGet$studentId() {
        return studentId;
    }

    @Override
    public String realmGet$subId() {
        return subId;
    }

    @Override
    public String realmGet$userId() {
        return userId;
    }

    @Override
    public void realmSet$classId(String classId) {
        this.classId = classId;
    }

    @Override
    public void realmSet$homeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    @Override
    public void realmSet$idUserNo(String idUserNo) {
        this.idUserNo = idUserNo;
    }

    @Override
    public void realmSet$score(String score) {
        this.score = score;
    }

    @Override
    public void realmSet$status(String status) {
        this.status = status;
    }

    @Override
    public void realmSet$studentId(String studentId) {
        this.studentId = studentId;
    }

    @Override
    public void realmSet$subId(String subId) {
        this.subId = subId;
    }

    @Override
    public void realmSet$userId(String userId) {
        this.userId = userId;
    }
}
