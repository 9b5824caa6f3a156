/*
 * Builds call as the qry_analysis_sub request from the inherited map; doBusiness is not overridden
 * in this class.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

/**
 * 根据科目查询答题情况分析情况
 */

public class QryAnalysisSub extends BaseBusinessImp{

    @Override
    public void setParameters(Object... params) {
        super.setParameters(params);
        call = service.qry_analysis_sub(map);


    }
}
