/*
 * Builds call as the qry_marked_offline_homework request from the inherited map; doBusiness is not
 * overridden in this class.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

public class QryMarkedOfflineHomeworktImp extends BaseBusinessImp {
    @Override
    public void setParameters(Object... params) {
        super.setParameters(params);
        call = service.qry_marked_offline_homework(map);


    }
}
