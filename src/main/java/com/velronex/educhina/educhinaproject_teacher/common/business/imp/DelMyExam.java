/*
 * Sets call to del_my_freefile with the base-prepared map, leaving execution and result handling
 * to the inherited doBusiness.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

/**
 * Description :删除我出的试卷
 */
public class DelMyExam extends BaseBusinessImp {
    @Override
    public void setParameters(Object... parameters) {
        super.setParameters(parameters);
        call = service.del_my_freefile(map);
    }
}
