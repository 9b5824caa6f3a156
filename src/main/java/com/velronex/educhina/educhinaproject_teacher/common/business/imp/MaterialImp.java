/*
 * Builds the qry_material_marked_sub call directly from params[0], not from map, so params[0] must
 * be a Map or the cast throws ClassCastException.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

import java.util.Map;

/**
 * 资源
 */
public class MaterialImp extends BaseBusinessImp{

    @Override
    public void setParameters(Object... params){
        super.setParameters(params);
        call = service.qry_material_marked_sub((Map) params[0]);
    }
}
