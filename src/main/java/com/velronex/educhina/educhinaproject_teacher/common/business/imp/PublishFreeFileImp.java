/*
 * Prepares the publish_freeFile_work request: the base class handles the arguments first, then map
 * goes to service.publish_freeFile_work and is stored in call.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

/**
 * Function:发布免费试题
 */
public class PublishFreeFileImp extends BaseBusinessImp {

    @Override
    public void setParameters(Object... params) {
        super.setParameters(params);
        call = service.publish_freeFile_work(map);
    }

}
