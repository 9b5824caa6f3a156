/*
 * Plain holder for a textbook title and a picture path string, with getters and setters that store
 * and return the values unchanged, null included.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

public class MyBookInfo {
    private String sTxtbookTitle;
    private String sTxtbookPicpath;
    public String getsTxtbookTitle() {
        return sTxtbookTitle;
    }

    public void setsTxtbookTitle(String sTxtbookTitle) {
        this.sTxtbookTitle = sTxtbookTitle;
    }

    public String getsTxtbookPicpath() {
        return sTxtbookPicpath;
    }

    public void setsTxtbookPicpath(String sTxtbookPicpath) {
        this.sTxtbookPicpath = sTxtbookPicpath;
    }
}
