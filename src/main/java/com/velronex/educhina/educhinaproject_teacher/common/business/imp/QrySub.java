/*
 * Builds call as the qry_sub request from the inherited map; doBusiness is inherited unchanged.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

public class QrySub extends BaseBusinessImp {
    @Override
    public void setParameters(Object... params) {
        super.setParameters(params);
        call = service.qry_sub(map);


    }
}
