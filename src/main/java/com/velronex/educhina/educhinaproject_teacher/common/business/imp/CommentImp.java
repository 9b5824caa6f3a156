/*
 * Prepares the get_comment request from the map and service set up by super.setParameters; the
 * inherited doBusiness sends it.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

/**
 * Description :批语
 */
public class CommentImp extends BaseBusinessImp {
    @Override
    public void setParameters(Object... parameters) {
        super.setParameters(parameters);
        call = service.get_comment(map);
    }
}
