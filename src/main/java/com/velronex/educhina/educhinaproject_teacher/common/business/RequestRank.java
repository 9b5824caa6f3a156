/*
 * Requests the ranking with the login ticket through GetRankImp and passes the result to the
 * listener given at creation.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business;

import com.velronex.educhina.educhinaproject_teacher.common.business.imp.GetRankImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 排行
 */

public class RequestRank {
    private OnRequestListener listener;
    private GetRankImp business;
    private String ticket;
    private RequestRank(OnRequestListener onRequestListener){
        this.listener=onRequestListener;
        // The ticket is read once here, so request() sends whatever ticket was stored when this
        // object was built.
        ticket=SPTool.getString("ticket", "");
    }
    /**
     * Each call returns a new object, not a shared one.
     */
    public static RequestRank getInstance(OnRequestListener onRequestListener){
        return new RequestRank(onRequestListener);
    }
    public void request(){
        Map homeWork = new HashMap();
        homeWork.put("sLoginTicket", ticket);
        business = (GetRankImp) BusinessFactory.getInstance().getBusinessInstance(GetRankImp.class);
        business.setParameters(homeWork);
        business.setRequestListener(listener);
        business.doBusiness();
    }
    /**
     * Cancels the call and its listener, then drops this object's listener.
     */
    public void cancel(){
        if (business!=null){
            business.cancel();
            business=null;
        }
        listener=null;
    }

}
