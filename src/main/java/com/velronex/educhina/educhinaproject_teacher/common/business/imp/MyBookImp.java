/*
 * Stores a service.myBook call over the inherited map, built after the base setParameters has
 * handled the arguments.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

public class MyBookImp extends BaseBusinessImp {
    @Override
    public void setParameters(Object... params){
        super.setParameters(params);
        call = service.myBook(map);
    }
}
