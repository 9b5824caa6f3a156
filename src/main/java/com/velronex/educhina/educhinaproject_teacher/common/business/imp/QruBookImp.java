package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

/**
 * 教材内容查询
 */
public class QruBookImp extends BaseBusinessImp {

    /**
     * super.setParameters must run first; qry_book_units is given map as it stands afterwards.
     */
    @Override
    public void setParameters(Object... params) {
        super.setParameters(params);
        call = service.qry_book_units(map);
    }

}
