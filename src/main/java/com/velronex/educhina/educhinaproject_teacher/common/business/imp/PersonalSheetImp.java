/*
 * Prepares the qry_studnt_wkstatis request from the first argument itself, cast to Map, rather
 * than from the map field the other request classes use.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

import java.util.Map;

/**
 * Function:学生个人成绩表查询
 */
public class PersonalSheetImp extends BaseBusinessImp {

    @Override
    public void setParameters(Object... params) {
        super.setParameters(params);
        // params must hold at least one element, and the first must be a Map: an empty array
        // throws ArrayIndexOutOfBoundsException, and a non-Map throws ClassCastException.
        call = service.qry_studnt_wkstatis((Map) params[0]);
    }

}
