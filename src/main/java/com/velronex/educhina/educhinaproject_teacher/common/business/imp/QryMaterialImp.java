/*
 * Builds its call from service.qry_material_sub with the inherited map, after the base
 * setParameters has handled the raw parameters.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

public class QryMaterialImp extends BaseBusinessImp {
    @Override
    public void setParameters(Object... params) {
        super.setParameters(params);
        call = service.qry_material_sub(map);
    }
}
