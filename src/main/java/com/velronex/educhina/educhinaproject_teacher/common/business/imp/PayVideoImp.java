/*
 * Prepares the uni_comp_skill_video request: the base class handles the arguments first, then map
 * goes to service.uni_comp_skill_video and the result is kept in call.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

/**
 * Function:付费视频查询
 */
public class PayVideoImp extends BaseBusinessImp {

    @Override
    public void setParameters(Object... params) {
        super.setParameters(params);
        call = service.uni_comp_skill_video(map);
    }

}
