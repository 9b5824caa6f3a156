/*
 * Realm-stored record describing a notification's class context (school, class name, id and image,
 * teacher name and a user number) plus a link to one NotifyContent. Every public accessor
 * delegates to a realmGet$ or realmSet$ method instead of using the field. A managed proxy can
 * therefore override those methods, while an unmanaged instance simply uses the fields.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import io.realm.NotifyInfoRealmProxyInterface;
import io.realm.RealmObject;

public class NotifyInfo extends RealmObject implements NotifyInfoRealmProxyInterface {

    private String schoolName;
    private String className;
    private String classId;
    private String classImg;
    private String teacherName;
    private String idUserNo;
    /**
     * Because NotifyContent is a RealmObject, content is stored as a link to a separate record
     * rather than copied into this one; it is null when no content has been set.
     */
    private  NotifyContent content;
    public String getSchoolName() {
        return realmGet$schoolName();
    }

    public void setSchoolName(String schoolName) {
        realmSet$schoolName(schoolName);
    }

    public String getClassName() {
        return realmGet$className();
    }

    public void setClassName(String className) {
        realmSet$className(className);
    }

    public String getClassImg() {
        return realmGet$classImg();
    }

    public void setClassImg(String classImg) {
        realmSet$classImg(classImg);
    }

    public String getTeacherName() {
        return realmGet$teacherName();
    }

    public void setTeacherName(String teacherName) {
        realmSet$teacherName(teacherName);
    }

    /**
     * On an unmanaged instance this returns the same NotifyContent object that was set, so edits
     * made through it are seen here too.
     */
    public NotifyContent getContent() {
        return realmGet$content();
    }

    public void setContent(NotifyContent content) {
        realmSet$content(content);
    }

    public String getIdUserNo() {
        return realmGet$idUserNo();
    }

    public void setIdUserNo(String idUserNo) {
        realmSet$idUserNo(idUserNo);
    }

    public String getClassId() {
        return realmGet$classId();
    }

    public void setClassId(String classId) {
        realmSet$classId(classId);
    }

    /**
     * The getter and setter pairs below implement the proxy interface; each one touches only its
     * own field and does no checking or conversion.
     */
    @Override
    public String realmGet$classId() {
        return classId;
    }

    @Override
    public String realmGet$classImg() {
        return classImg;
    }

    @Override
    public String realmGet$className() {
        return className;
    }

    @Override
    public NotifyContent realmGet$content() {
        return content;
    }

    @Override
    public String realmGet$idUserNo() {
        return idUserNo;
    }

    @Override
    public String realmGet$schoolName() {
        return schoolName;
    }

    @Override
    public String realmGet$teacherName() {
        return teacherName;
    }

    @Override
    public void realmSet$classId(String classId) {
        this.classId = classId;
    }

    @Override
    public void realmSet$classImg(String classImg) {
        this.classImg = classImg;
    }

    @Override
    public void realmSet$className(String className) {
        this.className = className;
    }

    @Override
    public void realmSet$content(NotifyContent content) {
        this.content = content;
    }

    @Override
    public void realmSet$idUserNo(String idUserNo) {
        this.idUserNo = idUserNo;
    }

    @Override
    public void realmSet$schoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    @Override
    public void realmSet$teacherName(String teacherName) {
        this.teacherName = teacherName;
    }

}
