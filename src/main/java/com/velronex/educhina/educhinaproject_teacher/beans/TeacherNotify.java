/*
 * Holds one one-to-one course notification: course name and count, student name and icon, start
 * and end dates, start and end times, and an int status. Every date and time is a String, so any
 * ordering or range check must parse them first, and status stays 0 until it is set.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

/**
 * 一对一课程通知
 */
public class TeacherNotify {
    private String cName;
    private String cCount;
    private String stuName;
    private String iconUrl;
    private String startDt;
    private String endDt;
    private String startTm;
    private String endTm;
    /**
     * Unlike OneInfo, this class has endDt but no id, nextTm or message, so the two can't be
     * converted field for field.
     */
    private int status;

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public String getcCount() {
        return cCount;
    }

    public void setcCount(String cCount) {
        this.cCount = cCount;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getStartDt() {
        return startDt;
    }

    public void setStartDt(String startDt) {
        this.startDt = startDt;
    }

    public String getEndDt() {
        return endDt;
    }

    public void setEndDt(String endDt) {
        this.endDt = endDt;
    }

    public String getStartTm() {
        return startTm;
    }

    public void setStartTm(String startTm) {
        this.startTm = startTm;
    }

    public String getEndTm() {
        return endTm;
    }

    public void setEndTm(String endTm) {
        this.endTm = endTm;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
