/*
 * Prepares the submit_err request from the map set up by super.setParameters; the inherited
 * doBusiness sends it.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

public class ErrorImp extends BaseBusinessImp {
    @Override
    public void setParameters(Object... parameters) {
        super.setParameters(parameters);
        call = service.submit_err(map);
    }
}
