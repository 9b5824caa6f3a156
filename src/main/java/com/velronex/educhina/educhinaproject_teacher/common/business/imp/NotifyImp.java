/*
 * Prepares the class_notice request: after the base class handles the arguments, its map field is
 * passed to service.class_notice and the result stored in call.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

/**
 * Function:班级通知
 */
public class NotifyImp extends BaseBusinessImp {

    @Override
    public void setParameters(Object... params) {
        super.setParameters(params);
        call = service.class_notice(super.map);
    }

}
