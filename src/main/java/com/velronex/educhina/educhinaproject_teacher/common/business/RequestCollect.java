/*
 * Sends a favourite request for one course, with the stored ticket, course id and favourite type,
 * through SaveFolderImp, and reports the result to the listener given at creation.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business;

import com.velronex.educhina.educhinaproject_teacher.common.business.imp.SaveFolderImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;

import java.util.HashMap;
import java.util.Map;

public class RequestCollect {
    private SaveFolderImp business;
    private OnRequestListener listener;

    public RequestCollect(OnRequestListener onRequestListener){
        this.listener=onRequestListener;
    }

    public static RequestCollect newInstance(OnRequestListener onRequestListener){
        RequestCollect requestCollect=new RequestCollect(onRequestListener);
        return requestCollect;
    }
    public void requestCollect(String id, String type) {
        Map collect = new HashMap();
        collect.put("sLoginTicket", SPTool.getString("ticket", ""));
        collect.put("idCourseNo", id);
        collect.put("chFavorType", type);
        business = (SaveFolderImp) BusinessFactory.getInstance().getBusinessInstance(SaveFolderImp.class);
        // The base setParameters reads only the first argument, so the null second argument
        // carries nothing there.
        business.setParameters(collect,null);
        business.setRequestListener(listener);
        business.doBusiness();
    }
    /**
     * Both references are cleared; cancelling business also stops the call and drops its listener,
     * so no reply reaches the caller.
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
