/*
 * Prepares the query_trade_detail call from the inherited map, once the base class has processed
 * the same arguments.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

public class IntegralItemImp extends BaseBusinessImp{

    @Override
    public void setParameters(Object... params){
        super.setParameters(params);
        call = service.query_trade_detail(map);
    }

}
