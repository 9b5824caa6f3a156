/*
 * setParameters builds the qry_write_markedsub call from the first argument, cast to Map, instead
 * of the inherited map; the base class runs it.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

import java.util.Map;

public class WriteImp extends BaseBusinessImp {
	@Override
	public void setParameters(Object... obj) {
		super.setParameters(obj);

		call = service.qry_write_markedsub((Map) obj[0]);
	}
}
