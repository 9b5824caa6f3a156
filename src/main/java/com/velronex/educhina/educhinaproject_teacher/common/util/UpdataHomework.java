/*
 * Sends an update-homework request through UpdataHomeworkImp. The request carries the login
 * ticket, a user id taken from RetrievalCondition.getIdTxtbookNo(), and the class and homework
 * ids. The outcome reaches the caller only through the OnRequestListener given to newInstance.
 */
package com.velronex.educhina.educhinaproject_teacher.common.util;

import com.velronex.educhina.educhinaproject_teacher.common.business.imp.UpdataHomeworkImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.AutoListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;

import java.util.HashMap;
import java.util.Map;

/**
* @ClassName: UpdataHomework
* @Description: 更新作业
*
*/
public class UpdataHomework{
	
	private OnRequestListener listener;
	/**
	 * 构造方法
	 * @param listener
	 */
	private UpdataHomework(OnRequestListener listener){
		this.listener = listener;
	}
	
	/**
	 * 获取实例
	 * @param listener
	 * @return
	 */
	public static UpdataHomework newInstance(OnRequestListener listener){
		return new UpdataHomework(listener);
	}
	
	/**
	 * 请求更新作业
	 * @param classId
	 * @param homeworkId
	 */
	public void request(String classId , String homeworkId){
		Map<String, Object> updata = new HashMap<String, Object>();
		updata.put("sLoginTicket", SPTool.getString("ticket", ""));
		updata.put("userId", RetrievalCondition.getIdTxtbookNo());
		updata.put("classId", classId);
		updata.put("homeworkId", homeworkId);
		UpdataHomeworkImp homeworkImp = (UpdataHomeworkImp) BusinessFactory.getInstance().getBusinessInstance(UpdataHomeworkImp.class);
		// The AutoListener passed along with the parameters has empty success and failure bodies,
		// so results are seen only through the request listener set below.
		homeworkImp.setParameters(updata, new AutoListener() {
			
			@Override
			public void autoSuccess(Object obj) {
				
			}
			
			@Override
			public void autoFail(Object objects) {
				
			}
		});
		
		homeworkImp.setRequestListener(listener);
		// The listener must be attached before doBusiness starts the request.
		homeworkImp.doBusiness();
	}
}
