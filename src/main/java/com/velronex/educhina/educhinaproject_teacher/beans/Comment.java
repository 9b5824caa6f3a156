/*
 * Wraps a list of CommentItem entries in the field datas, which stays null until set.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import java.util.List;

public class Comment {

    private List<CommentItem> datas;

    public List<CommentItem> getDatas() {
        return datas;
    }

    public void setDatas(List<CommentItem> datas) {
        this.datas = datas;
    }
}
