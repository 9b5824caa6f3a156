/*
 * Builds the search_by_type request from map after the base setParameters runs. Sending and reply
 * handling are inherited from the base class.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

/**
 * 获取教师收藏、自建题目列表
 */

public class QuestionImp extends BaseBusinessImp {

    @Override
    public void setParameters(Object... params) {
        super.setParameters(params);
        call = service.search_by_type(map);
    }
}
