/*
 * Builds the get_agentClassesAndStudents call from the inherited service and map; sending and
 * result handling use the inherited doBusiness.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

public class AllAgentClassAndStudentsImp extends BaseBusinessImp {
    @Override
    public void setParameters(Object... parameters) {
        super.setParameters(parameters);
        this.call = this.service.get_agentClassesAndStudents(this.map);
    }

}
