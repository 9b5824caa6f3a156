/*
 * Builds the qry_analysis_mark_sub call from parameters[0], which must be a Map, rather than from
 * the inherited map. Sending uses the inherited doBusiness.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

import java.util.Map;

public class AnalysisImp extends BaseBusinessImp {
    @Override
    public void setParameters(Object... parameters) {
        super.setParameters(parameters);
        this.call = service.qry_analysis_mark_sub((Map) parameters[0]);
    }

}
