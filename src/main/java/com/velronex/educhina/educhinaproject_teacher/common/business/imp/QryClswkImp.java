/*
 * Builds call as the qry_clswk_statis request from the inherited map; doBusiness is not overridden
 * here.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

public class QryClswkImp extends BaseBusinessImp {
    /**
     * 查询班级作业提交、批改情况
     */

    @Override
    public void setParameters(Object... params) {
        super.setParameters(params);
        call = service.qry_clswk_statis(map);

    }
}
