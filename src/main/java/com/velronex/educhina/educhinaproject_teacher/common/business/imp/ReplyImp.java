/*
 * Builds the DiscussReply request from map after the base setParameters runs. Sending is inherited
 * from the base class.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

/**
 * 回复讨论
 */
public class ReplyImp extends BaseBusinessImp {
    @Override
    public void setParameters(Object... params) {
        super.setParameters(params);
        call = service.DiscussReply(map);
    }
}
