/*
 * Orders ExamItem objects by ascending seq, returning the difference of the two seq values as the
 * result.
 */
package com.velronex.educhina.educhinaproject_teacher.common.util;

import com.velronex.educhina.educhinaproject_teacher.beans.ExamItem;

import java.util.Comparator;

public class ExamItemCollection implements Comparator<ExamItem> {
    public int compare(ExamItem studentDaoItem, ExamItem studentDaoItem2) {

        return studentDaoItem.getSeq() - studentDaoItem2.getSeq();
    }
}
