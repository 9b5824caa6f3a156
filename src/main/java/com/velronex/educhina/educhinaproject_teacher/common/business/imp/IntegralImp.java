/*
 * Prepares the query_user_trades call over the inherited map after the base setParameters has run,
 * with no doBusiness override here.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

public class IntegralImp extends BaseBusinessImp{

    @Override
    public void setParameters(Object... params){
        super.setParameters(params);
        call = service.query_user_trades(map);
    }

}
