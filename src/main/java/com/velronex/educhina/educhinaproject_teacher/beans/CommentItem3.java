/*
 * The level below CommentItem2, holding the cname3/cid3 pair plus a datas list of CommentContent
 * entries, with no logic beyond get and set. All values stay null until set.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import java.util.List;

public class CommentItem3 {
    private List<CommentContent> datas;
    private String cname3;
    private String cid3;

    public List<CommentContent> getDatas() {
        return datas;
    }

    public void setDatas(List<CommentContent> datas) {
        this.datas = datas;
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
}
