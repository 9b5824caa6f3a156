/*
 * Stores a service.tch_topic call built from the inherited map, after the base class has handled
 * the arguments.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

public class LiveTopicImp extends BaseBusinessImp{

    @Override
    public void setParameters(Object... params){
        super.setParameters(params);
        call = service.tch_topic(map);
    }
}
