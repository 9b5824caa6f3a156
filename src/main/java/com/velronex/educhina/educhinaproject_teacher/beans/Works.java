/*
 * Describes one homework as parsed from data, together with the class it belongs to and its
 * submission figures. Counts and rates such as subCount, totalStuCount, subrate, subsum and exrate
 * are kept as strings exactly as received, while endStatu, status, submit, right, type and
 * classType are integers. Because the type holds a list of other Works, one instance can also act
 * as a container for further entries. Implementing Serializable lets an instance, nested list
 * included, go wherever Java serialization is used, such as Intent extras.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 作业
 */
public class Works implements Serializable {
    private String workId;
    private String workName;
    private String workType;
    private String offlineWork;
    private String endTime;
    /**
     * endStatu and workType have getters but no setters here, so they can only receive a value by
     * direct field access, such as a reflective JSON parser.
     */
    private int endStatu;
    private int status;
    /**
     * subCount is a string while submit is an int; the two are separate fields, and neither is
     * derived from the other in this class.
     */
    private String subCount;
    private int submit;
    private String totalStuCount;
    private int right;
    private int type;
    /**
     * hasWorks is a stored flag, not computed from works, so it can disagree with whether the list
     * is empty.
     */
    private boolean hasWorks;
    private String classId;
    private String classCode;
    private String className;
    private String classImg;
    private int classType;
    private String schoolName;
    private String subrate;
    private String subsum;
    private String exrate;
    /**
     * The nested list may be null when absent from the data, so any walk over it must check for
     * null. Each Works inside carries its own works field, so the structure can nest to any depth.
     */
    private List<Works> works;

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public String getWorkName() {
        return workName;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }

    public String getWorkType() {
        return workType;
    }

    public String getOfflineWork() {
        return offlineWork;
    }

    public void setOfflineWork(String offlineWork) {
        this.offlineWork = offlineWork;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getEndStatu() {
        return endStatu;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSubCount() {
        return subCount;
    }

    public void setSubCount(String subCount) {
        this.subCount = subCount;
    }

    public int getSubmit() {
        return submit;
    }

    public void setSubmit(int submit) {
        this.submit = submit;
    }

    public String getTotalStuCount() {
        return totalStuCount;
    }

    public void setTotalStuCount(String totalStuCount) {
        this.totalStuCount = totalStuCount;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isHasWorks() {
        return hasWorks;
    }

    public void setHasWorks(boolean hasWorks) {
        this.hasWorks = hasWorks;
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
