package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

/**
 * 获取学校列表
 */

public class SchoolImp extends BaseBusinessImp {
    @Override
    public void setParameters(Object... params) {
        super.setParameters(params);
        // Builds the schoolList request from map once the base setup has run.
        call = service.schoolList(map);
    }
}
