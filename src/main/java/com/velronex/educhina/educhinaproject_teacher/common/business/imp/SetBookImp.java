/*
 * Builds the setBook request from map after the base setParameters runs. Sending is inherited from
 * the base class.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

public class SetBookImp extends BaseBusinessImp {
    @Override
    public void setParameters(Object... objs) {
        super.setParameters(objs);
        call = service.setBook(map);
    }
}
