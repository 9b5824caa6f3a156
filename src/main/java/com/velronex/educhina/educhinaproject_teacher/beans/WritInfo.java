/*
 * Holds one piece of writing: id, title, author name, initial, raw text, summary, view and word
 * counts as Strings, like and comment counts as ints, plus two int flags that start at -1. It
 * implements Serializable, and every field is a String or an int, so Java serialization can write
 * and restore the whole object. Getters return and setters store values unchanged.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import java.io.Serializable;

public class WritInfo implements Serializable {
    /**
     * View and word counts are Strings, while like and comment counts are ints. The Strings must
     * be parsed before any arithmetic, and parsing a null or non-numeric value throws.
     */
    private String nViewCount;
    private String idNo;
    private String sTitle;
    private String sAuthorName;
    private String chWritingInitial;
    private String nWordCount;
    private String txtRawContent;
    private String sSummary;
    private int nLikedCount;
    private int nCommentCount;

    public int getChUnsetStatus() {
        return chUnsetStatus;
    }

    public void setChUnsetStatus(int chUnsetStatus) {
        this.chUnsetStatus = chUnsetStatus;
    }

    /**
     * This flag and chCollectStatus start at -1 instead of Java's default 0 in objects made with
     * new. A deserialized object takes both values from the stream instead.
     */
    private int chUnsetStatus = -1;

    public int getChCollectStatus() {
        return chCollectStatus;
    }

    public void setChCollectStatus(int chCollectStatus) {
        this.chCollectStatus = chCollectStatus;
    }

    private int chCollectStatus = -1;

    public String getnViewCount() {
        return nViewCount;
    }

    public void setnViewCount(String nViewCount) {
        this.nViewCount = nViewCount;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getsTitle() {
        return sTitle;
    }

    public void setsTitle(String sTitle) {
        this.sTitle = sTitle;
    }

    public String getsAuthorName() {
        return sAuthorName;
    }

    public void setsAuthorName(String sAuthorName) {
        this.sAuthorName = sAuthorName;
    }

    public String getChWritingInitial() {
        return chWritingInitial;
    }

    public void setChWritingInitial(String chWritingInitial) {
        this.chWritingInitial = chWritingInitial;
    }

    public String getnWordCount() {
        return nWordCount;
    }

    public void setnWordCount(String nWordCount) {
        this.nWordCount = nWordCount;
    }

    public String getTxtRawContent() {
        return txtRawContent;
    }

    public void setTxtRawContent(String txtRawContent) {
        this.txtRawContent = txtRawContent;
    }

    public String getsSummary() {
        return sSummary;
    }

    public void setsSummary(String sSummary) {
        this.sSummary = sSummary;
    }

    public int getnLikedCount() {
        return nLikedCount;
    }

    public void setnLikedCount(int nLikedCount) {
        this.nLikedCount = nLikedCount;
    }

    public int getnCommentCount() {
        return nCommentCount;
    }

    public void setnCommentCount(int nCommentCount) {
        this.nCommentCount = nCommentCount;
    }
}
