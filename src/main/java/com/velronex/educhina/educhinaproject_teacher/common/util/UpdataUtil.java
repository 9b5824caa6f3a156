/*
 * Sends an update query through UpdataImp, carrying the stored login ticket and a version of 0,
 * and hands the response to the listener given at construction. The constructor is public, so
 * newInstance and direct construction give the same object.
 */
package com.velronex.educhina.educhinaproject_teacher.common.util;

import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.TextBookUpdateDao;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.UpdataImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;

import java.util.HashMap;
import java.util.Map;

/**
* @ClassName: UpdataUtil
* @Description: 更新工具类
*
*/
public class UpdataUtil {
	
	private TextBookUpdateDao textBookUpdateDao;
	
	private OnRequestListener listener;

	/**
	 * 构造方法
	 * @param listener
	 */
	public UpdataUtil(OnRequestListener listener){
		this.listener = listener;
		// Every instance creates its own TextBookUpdateDao.
		textBookUpdateDao = new TextBookUpdateDao();
	}
	
	/**
	 * 获取实例
	 * @param listener
	 * @return
	 */
	public static UpdataUtil newInstance(OnRequestListener listener){
		return new UpdataUtil(listener);
	}
	
	/**
	  * @Title: request
	  * @Description: 发起更新请求
	 */
	public void request(String textBookNo)
	{
		String ticket = SPTool.getString("ticket", "");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sLoginTicket", ticket);
		// Version is sent as the integer 0, boxed as an Integer rather than a string.
		map.put("version", 0);
		UpdataImp business = (UpdataImp) BusinessFactory.getInstance().getBusinessInstance(UpdataImp.class);
		business.setParameters(map);
		business.setRequestListener(listener);
		business.doBusiness();
	}

}
