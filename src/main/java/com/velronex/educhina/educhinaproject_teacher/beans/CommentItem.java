/*
 * One node of a nested tree, holding three numbered name/id string pairs, an id, cmt text, a
 * select flag and a datas list of further CommentItem nodes, so the same type serves every level.
 * Nothing here fills or checks the pairs, so which of them are set depends on the caller.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import java.util.List;

public class CommentItem {

    private String cname2;
    private String cid2;
    /**
     * Child nodes of the same type. The list may be null, and no depth limit exists here, so code
     * that walks it recursively must stop at null or empty lists.
     */
    private List<CommentItem> datas;
    private String cname3;
    private String cid3;
    private String cname1;
    private String cid1;

    public List<CommentItem> getDatas() {
        return datas;
    }

    public void setDatas(List<CommentItem> datas) {
        this.datas = datas;
    }

    public String getCname1() {
        return cname1;
    }

    public void setCname1(String cname1) {
        this.cname1 = cname1;
    }

    public String getCid1() {
        return cid1;
    }

    public void setCid1(String cid1) {
        this.cid1 = cid1;
    }

    public String getCname2() {
        return cname2;
    }

    public void setCname2(String cname2) {
        this.cname2 = cname2;
    }

    public String getCid2() {
        return cid2;
    }

    public void setCid2(String cid2) {
        this.cid2 = cid2;
    }

    public String getCname3() {
        return cname3;
    }

    public void setCname3(String cname3) {
        this.cname3 = cname3;
    }

    public String getCid3() {
        return cid3;
    }

    public void setCid3(String cid3) {
        this.cid3 = cid3;
    }

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String cmt;

    public String getCmt() {
        return cmt;
    }

    public void setCmt(String cmt) {
        this.cmt = cmt;
    }

    /**
     * Defaults to false and changes only through setSelect.
     */
    private boolean select;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
