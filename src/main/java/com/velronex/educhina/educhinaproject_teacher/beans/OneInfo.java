/*
 * Describes one one-to-one course entry as a Serializable value: course id, name and count, the
 * student's name and icon, a start date with start and end times, a nextTm value, two status
 * codes, a message and a list of cWare strings. Every date and time except nextTm is a String, so
 * nextTm is the only field that can be compared numerically without parsing.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 一对一课程
 */
public class OneInfo implements Serializable {
    private String cId;
    private String cName;
    private String cCount;
    private String stuName;
    private String iconUrl;
    private String startDt;
    private String startTm;
    private String endTm;
    /**
     * nextTm defaults to 0 when never set, so a stored 0 can't be told apart from an unset value.
     */
    private long nextTm;
    private int status;
    private int docStatus;
    private String msg;
    /**
     * cWare has a getter but no setter here and may be null. Its String elements are serializable,
     * but the whole object serializes only if the List implementation is serializable too.
     */
    private List<String> cWare;

    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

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

    public long getNextTm() {
        return nextTm;
    }

    public void setNextTm(long nextTm) {
        this.nextTm = nextTm;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDocStatus() {
        return docStatus;
    }

    public void setDocStatus(int docStatus) {
        this.docStatus = docStatus;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<String> getcWare() {
        return cWare;
    }
}
