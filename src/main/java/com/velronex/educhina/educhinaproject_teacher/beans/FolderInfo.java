/*
 * Holds one entry of a resource-page folder as plain fields, each with a getter and setter and no
 * logic linking them. Most values are strings, including time and the several ids. type is an int
 * that stays 0 until set, and txt carries styled Android text rather than a plain string.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import android.text.Spannable;

/**
 * 资源页面 资源夹 Bean
 */

public class FolderInfo {
    private String chFavorType;
    private String idFavorContent;
    /**
     * Kept as a Spannable so spans set by the caller, such as colours or links, travel with the
     * text. The setter stores the reference itself, so later changes to that Spannable show
     * through getTxt.
     */
    private Spannable txt;
    private String time;
    private String sFileTitle;
    private String courseId;
    private int type;

    private String idFavorNo;
    private String sPdfUrl;
    private String sPptUrl;

    public String getChFavorType() {
        return chFavorType;
    }

    public void setChFavorType(String chFavorType) {
        this.chFavorType = chFavorType;
    }

    public String getIdFavorContent() {
        return idFavorContent;
    }

    public void setIdFavorContent(String idFavorContent) {
        this.idFavorContent = idFavorContent;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getsFileTitle() {
        return sFileTitle;
    }

    public void setsFileTitle(String sFileTitle) {
        this.sFileTitle = sFileTitle;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIdFavorNo() {
        return idFavorNo;
    }

    public void setIdFavorNo(String idFavorNo) {
        this.idFavorNo = idFavorNo;
    }

    public String getsPdfUrl() {
        return sPdfUrl;
    }

    public void setsPdfUrl(String sPdfUrl) {
        this.sPdfUrl = sPdfUrl;
    }

    public String getsPptUrl() {
        return sPptUrl;
    }

    public void setsPptUrl(String sPptUrl) {
        this.sPptUrl = sPptUrl;
    }

    public Spannable getTxt() {
        return txt;
    }

    public void setTxt(Spannable txt) {
        this.txt = txt;
    }
}
