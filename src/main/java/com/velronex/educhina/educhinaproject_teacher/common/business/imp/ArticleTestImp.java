/*
 * Builds the buy_article_test call from the inherited service and map; sending and result handling
 * use the inherited doBusiness unchanged.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

public class ArticleTestImp extends BaseBusinessImp {
    @Override
    public void setParameters(Object... parameters) {
        super.setParameters(parameters);
        this.call = service.buy_article_test(this.map);
    }

}
