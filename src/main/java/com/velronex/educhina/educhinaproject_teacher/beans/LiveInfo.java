/*
 * Details of one live class: ids and names, tag, count, start and end dates and times, cal, nextTm
 * and a publish flag. It only stores values and does no checks or conversion.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

/**
 * 直播课信息
 */
public class LiveInfo {
    /**
     * tId and tName have getters but no setters in this class.
     */
    private String tId;
    private String tName;
    private String tag;
    private String cId;
    private String cName;
    private String cCount;
    /**
     * Dates and times are held as four separate strings; combining them into one moment is left to
     * callers.
     */
    private String startDt;
    private String endDt;
    private String startTm;
    private String endTm;
    /**
     * An untyped Object with only a getter, so callers must check its type before casting.
     */
    private Object cal;
    /**
     * The only numeric time field, a long, unlike the string start and end fields.
     */
    private long nextTm;
    private int isPublish;

    public String gettId() {
        return tId;
    }

    public String gettName() {
        return tName;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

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

    public Object getCal() {
        return cal;
    }

    public long getNextTm() {
        return nextTm;
    }

    public void setNextTm(long nextTm) {
        this.nextTm = nextTm;
    }

    public int getIsPublish() {
        return isPublish;
    }

    public void setIsPublish(int isPublish) {
        this.isPublish = isPublish;
    }
}
