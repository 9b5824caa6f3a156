/*
 * A Realm-persisted record of student and class figures, mostly Strings plus three ints, with one
 * getter and setter per field. Realm uses the no-argument constructor to create instances, while
 * the seven-argument constructor sets studentCount, exrate, subsum, subrate, classId, type and
 * classImg in one call. No field is computed from another here, so every value is whatever was
 * last set.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import io.realm.RealmObject;

public class StudentInfo extends RealmObject {

    /**
     * No field carries a primary-key annotation, so Realm will not reject two rows with the same
     * classId or studentId.
     */
    private String classId;
    private String userId;
    private String sIconPortrait;
    private String subsum;//提交总数
    /**
     * subrate is a String and submitRate below is an int; both carry the same note but are set
     * separately, so updating one leaves the other unchanged.
     */
    private String subrate;//提交率
    private String exrate;
    private String sNickName;
    private String studentName;
    private String studentId;
    private String type;
    private String studentCount;
    private String classImg;
    private String studentPosition;
    private String classType;


    /**
     * rrate, chApproveStatus and submitRate read 0 until set, including on rows built by the
     * seven-argument constructor.
     */
    private int rrate;
    private int chApproveStatus;
    private int submitRate;//提交率

    /**
     * Realm needs a public no-argument constructor on model classes to create and query objects.
     */
    public StudentInfo() {
    }

    /**
     * The first parameter is named count but is stored in studentCount; every field not listed
     * here stays null or 0.
     */
    public StudentInfo(String count, String exrate,
                       String subsum, String subrate,
                       String classId, String type,
                       String classImg) {
        this.studentCount = count;
        this.exrate = exrate;
        this.subsum = subsum;
        this.subrate = subrate;
        this.classId = classId;
        this.type = type;
        this.classImg = classImg;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getsIconPortrait() {
        return sIconPortrait;
    }

    public void setsIconPortrait(String sIconPortrait) {
        this.sIconPortrait = sIconPortrait;
    }

    public int getRrate() {
        return rrate;
    }

    public void setRrate(int rrate) {
        this.rrate = rrate;
    }

    public String getsNickName() {
        return sNickName;
    }

    public void setsNickName(String sNickName) {
        this.sNickName = sNickName;
    }

    public int getSubmitRate() {
        return submitRate;
    }

    public void setSubmitRate(int submitRate) {
        this.submitRate = submitRate;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public int getChApproveStatus() {
        return chApproveStatus;
    }

    public void setChApproveStatus(int chApproveStatus) {
        this.chApproveStatus = chApproveStatus;
    }

    public String getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(String studentCount) {
        this.studentCount = studentCount;
    }

    public String getClassImg() {
        return classImg;
    }

    public void setClassImg(String classImg) {
        this.classImg = classImg;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public String getStudentPosition() {
        return studentPosition;
    }

    public void setStudentPosition(String studentPosition) {
        this.studentPosition = studentPosition;
    }

}
