/*
 * Prepares the qry_qb_exam_papers request: the base class handles the arguments first, then map
 * goes to service.qry_qb_exam_papers and is stored in call.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

/**
 * Function:题库试卷查询
 */
public class QruExamsImp extends BaseBusinessImp {

    @Override
    public void setParameters(Object... params) {
        super.setParameters(params);
        call = service.qry_qb_exam_papers(map);
    }

}
