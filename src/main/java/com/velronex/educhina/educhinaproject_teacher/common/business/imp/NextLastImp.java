/*
 * Prepares the one_the_next call from the inherited map, and the base setParameters runs first
 * with the same arguments.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

public class NextLastImp extends BaseBusinessImp{

    @Override
    public void setParameters(Object... params){
        super.setParameters(params);
        call = service.one_the_next(map);
    }

}
