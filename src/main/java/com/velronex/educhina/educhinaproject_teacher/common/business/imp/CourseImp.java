/*
 * Builds call as get_course over the map prepared by super.setParameters, which must run first;
 * sending is left to doBusiness.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

/**
 * Description :根据课程id得到对应学期课程
 */
public class CourseImp extends BaseBusinessImp {
    @Override
    public void setParameters(Object... parameters) {
        super.setParameters(parameters);
        call = service.get_course(map);
    }
}
