/*
 * Carries one search-result resource as plain mutable state with no logic: three int codes (type,
 * state, cStatus), display text (name, title, summary), and six count or sum values held as
 * Strings. Nothing is validated or derived, and each field stays 0 or null until its setter runs.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

/**
 * 搜索结果资源
 */
public class Meterials {
    private int type;
    private int state;
    private int cStatus;
    private String name;
    private String title;
    private String summary;
    /**
     * vCount, sCount and lCount are text, not numbers, so code that adds or compares them must
     * parse them first and cope with null or non-numeric values.
     */
    private String vCount;
    private String sCount;
    private String lCount;
    /**
     * vsum has a getter but no setter here, unlike csum and lsum, so the methods of this class
     * alone never change it from null.
     */
    private String vsum;
    private String csum;
    private String lsum;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getcStatus() {
        return cStatus;
    }

    public void setcStatus(int cStatus) {
        this.cStatus = cStatus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getvCount() {
        return vCount;
    }

    public void setvCount(String vCount) {
        this.vCount = vCount;
    }

    public String getsCount() {
        return sCount;
    }

    public void setsCount(String sCount) {
        this.sCount = sCount;
    }

    public String getlCount() {
        return lCount;
    }

    public void setlCount(String lCount) {
        this.lCount = lCount;
    }

    public String getVsum() {
        return vsum;
    }

    public String getCsum() {
        return csum;
    }

    public void setCsum(String csum) {
        this.csum = csum;
    }

    public String getLsum() {
        return lsum;
    }

    public void setLsum(String lsum) {
        this.lsum = lsum;
    }
}
