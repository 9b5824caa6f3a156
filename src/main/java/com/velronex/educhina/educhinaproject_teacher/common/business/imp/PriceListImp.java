/*
 * Prepares the software_price request: the base class handles the arguments first, then map is
 * passed to service.software_price and stored in call.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

/**
 * Function: 软件价格查询
 */
public class PriceListImp extends BaseBusinessImp {

    @Override
    public void setParameters(Object... params) {
        super.setParameters(params);
        call = service.software_price(map);
    }

}
