/*
 * Stores a service.getBook call over the inherited map in call, once the base setParameters has
 * processed the arguments.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

public class GetBookImp extends BaseBusinessImp {


    @Override
    public void setParameters(Object... params){
        super.setParameters(params);
        call = service.getBook(map);
    }
}
