/*
 * Sends a delete-homework request for one class and homework, taking the ticket and user id from
 * SPTool and routing the result to the listener given at creation.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business;

import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除作业
 */

public class RemoveHomework {
    private RemoveWorkImp business;
    private OnRequestListener listener;
    private RemoveHomework(OnRequestListener onRequestListener){
        this.listener=onRequestListener;
    }
    public static RemoveHomework newInstance(OnRequestListener onRequestListener){
        RemoveHomework removeHomework=new RemoveHomework(onRequestListener);
        return removeHomework;
    }
    public void removeCollect(String classId, String homeworkId) {
        Map collect = new HashMap();
        collect.put("sLoginTicket", SPTool.getString("ticket", ""));
        collect.put("userId", SPTool.getString("idUserNo", ""));
        collect.put("classId", classId);
        collect.put("homeworkId", homeworkId);
        // A new RemoveWorkImp is fetched for each call and kept in business so cancel can reach
        // it; the base setParameters does not read the null second argument.
        business = (RemoveWorkImp) BusinessFactory.getInstance().getBusinessInstance(RemoveWorkImp.class);
        business.setParameters(collect,null);
        business.setRequestListener(listener);
        business.doBusiness();
    }
    /**
     * Clears this object's listener, then cancels the call, which also drops the business object's
     * listener.
     */
    public void cancel(){
        if (listener!=null){
            listener=null;
        }
        if (business!=null){
            business.cancel();
            business=null;
        }
    }

}
