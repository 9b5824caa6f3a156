/*
 * Plain holder for an article result: a float rate, a record id, comments and content text, and
 * three lists kept as untyped Object values. Setters store values as given and getters return them
 * unchanged.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

public class ArticleResult {

    /**
     * Defaults to 0.0 until it is set.
     */
    private float rrate;
    /**
     * Typed as Object, so it keeps whatever structure was assigned. Callers must check or convert
     * it before using it as a list, and the same holds for goodCTList and badCTList.
     */
    private Object errorList;
    private Object goodCTList;
    private Object badCTList;
    private int recordId;
    private String comments;
    private String content;

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public float getRrate() {
        return rrate;
    }

    public void setRrate(float rrate) {
        this.rrate = rrate;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public Object getErrorList() {
        return errorList;
    }

    public void setErrorList(Object errorList) {
        this.errorList = errorList;
    }

    public Object getGoodCTList() {
        return goodCTList;
    }

    public void setGoodCTList(Object goodCTList) {
        this.goodCTList = goodCTList;
    }

    public Object getBadCTList() {
        return badCTList;
    }

    public void setBadCTList(Object badCTList) {
        this.badCTList = badCTList;
    }
}
