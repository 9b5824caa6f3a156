/*
 * Sets call to get_discuss over the base-prepared map; sending is left to the inherited
 * doBusiness.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

/**
 * Description :点评
 */
public class DiscussImp extends BaseBusinessImp {
    @Override
    public void setParameters(Object... parameters) {
        super.setParameters(parameters);
        call = service.get_discuss(map);
    }
}
