/*
 * Builds call as get_course_info over the base-prepared map; this class adds no response handling
 * of its own.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

/**
 * Description :课程信息
 */
public class CourseInfoImp extends BaseBusinessImp {

    @Override
    public void setParameters(Object... parameters) {
        super.setParameters(parameters);
        call = service.get_course_info(map);
    }
}
