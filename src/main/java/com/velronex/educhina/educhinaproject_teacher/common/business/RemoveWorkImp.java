/*
 * Delete-homework request; super.setParameters must run first because it creates map and service.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business;

public class RemoveWorkImp extends BaseBusinessImp {
    @Override
    public void setParameters(Object... parameters) {
        super.setParameters(parameters);
        call = service.delete_homework(map);
    }
}
