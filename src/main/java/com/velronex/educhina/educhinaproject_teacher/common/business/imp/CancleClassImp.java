/*
 * Builds the cancel_class call from the inherited map and keeps parameters[1] as an AutoListener.
 * Callers must pass at least two arguments with an AutoListener second, or setParameters throws.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.AutoListener;

public class CancleClassImp extends BaseBusinessImp {
    AutoListener listener;

    @Override
    public void setParameters(Object... parameters) {
        super.setParameters(parameters);
        this.call = service.cancel_class(this.map);
        listener = (AutoListener) parameters[1];
    }

}
