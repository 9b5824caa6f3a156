/*
 * Holds three String values for one textbook (an id, a title and a picture path), each with a
 * plain getter and setter. All three start null, and nothing here checks or links them.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

public class SetBookInfo {
    private String idTxtbookNo;
    private String sTxtbookTitle;
    private String sTxtbookPicpath;

    public String getsTxtbookPicpath() {
        return sTxtbookPicpath;
    }

    public void setsTxtbookPicpath(String sTxtbookPicpath) {
        this.sTxtbookPicpath = sTxtbookPicpath;
    }

    public String getIdTxtbookNo() {
        return idTxtbookNo;
    }

    public void setIdTxtbookNo(String idTxtbookNo) {
        this.idTxtbookNo = idTxtbookNo;
    }

    public String getsTxtbookTitle() {
        return sTxtbookTitle;
    }

    public void setsTxtbookTitle(String sTxtbookTitle) {
        this.sTxtbookTitle = sTxtbookTitle;
    }
}
