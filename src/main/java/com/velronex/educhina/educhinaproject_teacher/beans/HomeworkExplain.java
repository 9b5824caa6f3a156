/*
 * One section of an answer sheet: pkName plus its SubjectBean questions. cancel releases each
 * question before emptying the list.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import java.util.ArrayList;

/**
 * 答题卡的一个大题（题型）及其小题
 */
public class HomeworkExplain {
    private String pkName;
    /**
     * Typed as ArrayList here, while FreeFilePartsBean uses List.
     */
    private ArrayList<SubjectBean> subjects;

    public String getPkName() {
        return pkName;
    }

    public void setPkName(String pkName) {
        this.pkName = pkName;
    }

    public ArrayList<SubjectBean> getSubjects() {
        return subjects;
    }

    public void setSubjects(ArrayList<SubjectBean> subjects) {
        this.subjects = subjects;
    }

    /**
     * 释放缓存：先释放每道题，再清空列表
     */
    public void cancel() {
        // A null list and null entries are skipped. The list is left empty, not null.
        if (subjects != null) {
            for (SubjectBean subject : subjects) {
                if (subject != null) {
                    subject.cancel();
                }
            }
            subjects.clear();
        }
    }
}
