/*
 * Builds the Retrofit call from service.enter with the inherited map, after the base setParameters
 * has run on the same arguments.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

/**
 * 忘记密码接口
 */
public class ForgetPWDImp extends BaseBusinessImp {
    @Override
    public void setParameters(Object... params) {
        super.setParameters(params);
        call = service.enter(map);
    }
}
