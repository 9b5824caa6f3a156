/*
 * Realm-persisted model for one common question, holding three strings read and written through
 * unchecked getters and setters. Because it extends RealmObject, Realm can store and query its
 * instances.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import io.realm.RealmObject;

/**
 * 常见问题
 */
public class Problem extends RealmObject{

    private String idProblemNo;

    private String chProblemCate;

    private String txtProbContent;

    public String getIdProblemNo() {
        return idProblemNo;
    }

    public void setIdProblemNo(String idProblemNo) {
        this.idProblemNo = idProblemNo;
    }

    public String getChProblemCate() {
        return chProblemCate;
    }

    public void setChProblemCate(String chProblemCate) {
        this.chProblemCate = chProblemCate;
    }

    public String getTxtProbContent() {
        return txtProbContent;
    }

    public void setTxtProbContent(String txtProbContent) {
        this.txtProbContent = txtProbContent;
    }
}
