/*
 * Orders EditExam objects by ascending seq, returning the difference of the two seq values as the
 * result.
 */
package com.velronex.educhina.educhinaproject_teacher.common.util;

import com.velronex.educhina.educhinaproject_teacher.beans.EditExam;

import java.util.Comparator;

public class ExamCollection implements Comparator<EditExam> {

    public int compare(EditExam studentDaoItem, EditExam studentDaoItem2) {

        return studentDaoItem.getSeq()-studentDaoItem2.getSeq();
    }

}
