/*
 * setParameters builds the get_wx_auth_info call from the inherited map; running it is left to the
 * base class.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

public class WXAuthInfoImp extends BaseBusinessImp {
	@Override
	public void setParameters(Object... obj) {
		super.setParameters(obj);

		call = service.get_wx_auth_info(map);
	}
}
