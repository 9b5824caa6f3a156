package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

/**
 * 创建自建试卷，获取资源类型列表
 */
public class SearchMainImp extends BaseBusinessImp {

    @Override
    public void setParameters(Object... params) {
        super.setParameters(params);
        // Builds the search_main request from map once the base setup has run.
        call = service.search_main(map);
    }
}
