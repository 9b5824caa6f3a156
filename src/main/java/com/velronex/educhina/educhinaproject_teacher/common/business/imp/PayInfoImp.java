/*
 * Prepares the buy_vip request: the base class handles the arguments first, then map is passed to
 * service.buy_vip and stored in call.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

/**
 * Function:支付信息
 */
public class PayInfoImp extends BaseBusinessImp {

    @Override
    public void setParameters(Object... params) {
        super.setParameters(params);
        call = service.buy_vip(map);
    }

}
