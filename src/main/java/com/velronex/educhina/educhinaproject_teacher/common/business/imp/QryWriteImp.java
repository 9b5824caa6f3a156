/*
 * Builds the qry_write_sub request from map after the base setParameters runs. Sending and reply
 * handling are inherited from the base class.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

/**
 * 查看题库题目子题列表（主观题作答）
 */
public class QryWriteImp extends BaseBusinessImp {

    @Override
    public void setParameters(Object... params) {
        super.setParameters(params);
        call = service.qry_write_sub(map);
    }
}
