/*
 * Holds a student's answer card as a list of HomeworkExplain groups, and cancel releases the
 * groups before clearing the list.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import java.util.List;

/**
 * 学生答题卡（按大题分组）
 */
public class StudentHomeWorkExplainBean {
    private List<HomeworkExplain> pkgs;

    public List<HomeworkExplain> getPkgs() {
        return pkgs;
    }

    public void setPkgs(List<HomeworkExplain> pkgs) {
        this.pkgs = pkgs;
    }

    /**
     * 释放缓存：先释放每个大题，再清空列表
     */
    public void cancel() {
        // A null pkgs makes cancel do nothing, and null entries are skipped. A second call finds
        // the list already empty and also does nothing.
        if (pkgs != null) {
            for (HomeworkExplain pkg : pkgs) {
                if (pkg != null) {
                    pkg.cancel();
                }
            }
            pkgs.clear();
        }
    }
}
