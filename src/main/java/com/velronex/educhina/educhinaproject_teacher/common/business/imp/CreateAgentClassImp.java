/*
 * Creates call as createAgentClass over the map prepared by super.setParameters; the inherited
 * doBusiness executes it.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

/**
 * Description :创建班级
 */
public class CreateAgentClassImp extends BaseBusinessImp {
    @Override
    public void setParameters(Object... parameters) {
        super.setParameters(parameters);
        call = service.createAgentClass(map);
    }
}
