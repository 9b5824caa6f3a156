/*
 * Builds the pub_reading_work_paper request from map once the base setParameters has run.
 * doBusiness is inherited unchanged.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

public class ReadingWorkPubImp extends BaseBusinessImp {

    @Override
    public void setParameters(Object... params) {
        super.setParameters(params);
        call = service.pub_reading_work_paper(map);
    }
}
