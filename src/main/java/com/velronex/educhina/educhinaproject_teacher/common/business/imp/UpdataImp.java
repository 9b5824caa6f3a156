/*
 * setParameters builds the down_data_set call from the first argument, cast to Map, instead of the
 * inherited map; the base class runs it.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

import java.util.Map;

public class UpdataImp extends BaseBusinessImp {

    @Override
    public void setParameters(Object... obj) {
        super.setParameters(obj);
        call = service.down_data_set((Map) obj[0]);
    }
}
