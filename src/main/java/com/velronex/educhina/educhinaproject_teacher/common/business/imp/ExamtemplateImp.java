/*
 * Sets call to units_model over the map built by super.setParameters; the inherited doBusiness
 * sends the request.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

public class ExamtemplateImp extends BaseBusinessImp {
    @Override
    public void setParameters(Object... parameters) {
        super.setParameters(parameters);
        call = service.units_model(map);
    }
}
