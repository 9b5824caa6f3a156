/*
 * Prepares the qry_his_works request: the base class handles the arguments first, then map goes to
 * service.qry_his_works and is stored in call.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

/**
 * Function:历史批改查询
 */
public class QruHistoryImp extends BaseBusinessImp {

    @Override
    public void setParameters(Object... params) {
        super.setParameters(params);
        call = service.qry_his_works(map);
    }

}
