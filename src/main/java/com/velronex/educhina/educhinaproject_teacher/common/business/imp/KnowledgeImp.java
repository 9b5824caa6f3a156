/*
 * Builds the Retrofit call from service.knowledge with the inherited map, after the base
 * setParameters has run.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

/**
 * 获取章节-知识点
 */
public class KnowledgeImp extends BaseBusinessImp {
    @Override
    public void setParameters(Object... params) {
        super.setParameters(params);
        call = service.knowledge(map);
    }
}
