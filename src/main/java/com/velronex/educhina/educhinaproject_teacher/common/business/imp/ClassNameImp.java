/*
 * Prepares the change_className request from the map and service set by super.setParameters;
 * sending uses the inherited doBusiness.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

/**
 * Description :修改班级名称
 */
public class ClassNameImp extends BaseBusinessImp {

    @Override
    public void setParameters(Object... parameters) {
        super.setParameters(parameters);
        call = service.change_className(map);
    }
}
