/*
 * Creates call as createSch over the map built by super.setParameters, which must finish first
 * because it supplies service.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

/**
 * Description :带学校条件的创建班级
 */
public class CreateSchImp extends BaseBusinessImp {
    @Override
    public void setParameters(Object... parameters) {
        super.setParameters(parameters);
        call = service.createSch(map);
    }
}
