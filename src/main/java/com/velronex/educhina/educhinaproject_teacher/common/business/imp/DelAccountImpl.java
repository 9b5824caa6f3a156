/*
 * Prepares the del_acount request from the base-built map; nothing is sent until the inherited
 * doBusiness runs.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

/**
 * Description :删除账号接口
 */
public class DelAccountImpl extends BaseBusinessImp {


    @Override
    public void setParameters(Object... parameters) {
        super.setParameters(parameters);
        call = service.del_acount(map);

    }
}
