/*
 * A fixed second level of a comment tree, holding the cname2/cid2 pair and a datas list of
 * CommentItem3 children, unlike CommentItem, which nests its own type. All values stay as set and
 * are null by default.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import java.util.List;

public class CommentItem2 {
    private String cname2;
    private String cid2;
    private List<CommentItem3> datas;

    public List<CommentItem3> getDatas() {
        return datas;
    }

    public void setDatas(List<CommentItem3> datas) {
        this.datas = datas;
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


}
