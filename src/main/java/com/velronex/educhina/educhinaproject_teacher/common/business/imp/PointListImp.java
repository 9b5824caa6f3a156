/*
 * Prepares the query_products request: the base class handles the arguments first, then map is
 * passed to service.query_products and stored in call.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

/**
 * Function:积分列表查询
 */
public class PointListImp extends BaseBusinessImp {

    @Override
    public void setParameters(Object... params) {
        super.setParameters(params);
        call = service.query_products(map);
    }

}
