/*
 * Sends a course-sync request. The constructor reads the stored login ticket, and request() puts
 * it with a version of 0 into a parameter map and runs a SyncCourseImp from BusinessFactory with
 * the listener. cancel() stops the business started by the last request().
 */
package com.velronex.educhina.educhinaproject_teacher.common.business;

import com.velronex.educhina.educhinaproject_teacher.common.business.imp.SyncCourseImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 说明:     同步课程请求
 */

public class RequestSyn {
    private SyncCourseImp business;// 业务类
    private OnRequestListener listener;// 请求监听
    private String ticket;


    /**
     * The ticket is read once, so a ticket stored later is not sent by this instance.
     */
    private RequestSyn(OnRequestListener listener) {
        // 标识请求监听
        this.listener = listener;

        // 获取令牌
        this.ticket = SPTool.getString("ticket", "");
    }

    /**
     * 方法描述：创建请求实例
     *
     * @param listener 请求监听
     * @return 请求实例
     */
    public static RequestSyn getInstance(OnRequestListener listener) {
        // 创建实例
        return new RequestSyn(listener);
    }

    /**
     * 方法描述：请求方法
     */
    public void request() {
        // 封装请求参数
        Map<String, Object> map = new HashMap<>();
        // The version is always 0 here, since request() takes no arguments that could change it.
        map.put("version", 0);
        map.put("sLoginTicket", ticket);
        // 初始化业务并执行
        business = (SyncCourseImp) BusinessFactory.getInstance().getBusinessInstance
                (SyncCourseImp.class);
        // 设置参数
        business.setParameters(map);
        // 设置监听
        business.setRequestListener(listener);
        // 请求
        business.doBusiness();
    }

    /**
     * 方法描述：取消请求
     */
    public void cancel() {
        // 清空请求监听
        if (listener != null) {
            listener = null;
        }

        // 取消请求
        if (business != null) {
            business.cancel();
            business = null;
        }
    }
}
