/*
 * Prepares the order_query_1_3_1 request: the base class handles the arguments first, then map is
 * passed to service.order_query_1_3_1 and stored in call.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

/**
 * Function:支付结果查询
 */
public class OrderPayResult extends BaseBusinessImp {

    @Override
    public void setParameters(Object... params) {
        super.setParameters(params);
        call = service.order_query_1_3_1(super.map);
    }

}
