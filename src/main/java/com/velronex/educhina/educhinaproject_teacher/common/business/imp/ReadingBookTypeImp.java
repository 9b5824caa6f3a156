/*
 * Builds the get_reading_book_type request from map once the base setParameters has run.
 * doBusiness is inherited unchanged.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

public class ReadingBookTypeImp extends BaseBusinessImp {

    @Override
    public void setParameters(Object... params) {
        super.setParameters(params);
        call = service.get_reading_book_type(map);
    }
}
