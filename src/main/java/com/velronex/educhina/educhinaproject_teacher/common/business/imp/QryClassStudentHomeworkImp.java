/*
 * Builds call as the qry_classhomework_explain request from the inherited map; doBusiness is
 * inherited without change.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

/**
 * 查询班级学生作业解析
 */

public class QryClassStudentHomeworkImp extends BaseBusinessImp{

    @Override
    public void setParameters(Object... params) {
        super.setParameters(params);
        call = service.qry_classhomework_explain(map);


    }
}
