/*
 * Prepares the delete_student request from the base-built map and keeps the second argument, cast
 * to AutoListener, in its own field; callers must pass at least two arguments.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.AutoListener;

/**
 * Description :删除班级学生
 */
public class DeleteStudentImp extends BaseBusinessImp {
    AutoListener listener;

    @Override
    public void setParameters(Object... parameters) {
        super.setParameters(parameters);
        call = service.delete_student(map);
        listener = (AutoListener) parameters[1];
    }


}
