/*
 * Builds the qry_fill_markd_sub request directly from the first argument cast to a map, not from
 * the base-prepared map.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

import java.util.Map;

/**
 * Description :填空众批列表
 */
public class FillImp extends BaseBusinessImp {
    @Override
    public void setParameters(Object... parameters) {
        super.setParameters(parameters);

        call = service.qry_fill_markd_sub((Map<String, Object>) parameters[0]);
    }
}
