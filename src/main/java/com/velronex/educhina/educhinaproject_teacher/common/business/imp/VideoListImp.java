/*
 * setParameters builds the category_video_list call from the inherited map; running it is left to
 * the base class.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

public class VideoListImp extends BaseBusinessImp {
	@Override
	public void setParameters(Object... obj) {
		super.setParameters(obj);

		call = service.category_video_list(map);
	}
}
