/*
 * Builds the check_paper_correct call from the inherited service and map; sending and result
 * handling use the inherited doBusiness unchanged.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

public class CheckPaperCorrectImp extends BaseBusinessImp {
    @Override
    public void setParameters(Object... parameters) {
        super.setParameters(parameters);
        this.call = service.check_paper_correct(this.map);
    }
}
