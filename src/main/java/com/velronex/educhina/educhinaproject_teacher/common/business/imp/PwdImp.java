/*
 * Prepares the pwd request: the base class handles the arguments first, then map is passed to
 * service.pwd and the result stored in call.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

/**
 * Function:修改密码
 */
public class PwdImp extends BaseBusinessImp {

    @Override
    public void setParameters(Object... params) {
        super.setParameters(params);
        call = service.pwd(super.map);
    }

}
