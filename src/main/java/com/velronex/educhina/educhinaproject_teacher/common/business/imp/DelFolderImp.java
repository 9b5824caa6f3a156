/*
 * Sets call to delFolder over the map filled by super.setParameters; doBusiness from the base
 * class performs the request.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

/**
 * Description :删除文件夹
 */
public class DelFolderImp extends BaseBusinessImp {
    @Override
    public void setParameters(Object... parameters) {
        super.setParameters(parameters);
        call = service.delFolder(map);
    }
}
