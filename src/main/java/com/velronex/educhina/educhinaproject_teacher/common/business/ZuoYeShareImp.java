/*
 * Share-request business whose call comes from service.shareZuoye, built after the base class
 * handles the parameters.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business;

public class ZuoYeShareImp extends BaseBusinessImp {

    @Override
    public void setParameters(Object... objects) {
        super.setParameters(objects);
        call = service.shareZuoye(map);
    }

}
