/*
 * Publishes a free-file assignment. It builds one request map from the ticket, user id, name, end
 * time, file number, offline flag and work type, plus a per-class student list, then sends it
 * through PublishFreeFileImp with the given listener.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business;

import com.velronex.educhina.educhinaproject_teacher.common.business.imp.PublishFreeFileImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 发布文件作业
 */

public class RequestAssign {
    private BaseBusinessImp business;
    private OnRequestListener listener;
    public RequestAssign(OnRequestListener onRequestListener){
        this.listener=onRequestListener;
    }
    public static RequestAssign newInstance(OnRequestListener onRequestListener){
        RequestAssign requestAssign=new RequestAssign(onRequestListener);
        return requestAssign;
    }

    /**
     * classStuIds maps a class number to its chosen student ids, and only classes with at least
     * one student go into the request.
     */
    public void requestAssign(String text,String workType,String endTime,String freeFileNo,String offlineWork,Map<Integer, List<String>> classStuIds){

        Map assignReady = new HashMap();
        assignReady.put("sLoginTicket", SPTool.getString("ticket",""));
        assignReady.put("userId",SPTool.getString("idUserNo",""));
        assignReady.put("wkName",text);
        assignReady.put("endTime",endTime);

        assignReady.put("freeFileNo",freeFileNo);
        assignReady.put("offlineWork",offlineWork);
        assignReady.put("workType",workType);
        List<Map> classes = new ArrayList<>();
        int idClassNo;

        Iterator keys = classStuIds.keySet().iterator();

        while(keys.hasNext()){
            // The raw iterator yields boxed keys, so this cast unboxes an Integer.
            idClassNo = (int) keys.next();
            List<String> students = classStuIds.get(idClassNo);
            // Example: {3: ["a","b"], 5: []} yields classes = [{classId: "3", studentIds:
            // ["a","b"]}]; class 5 is skipped, as it would be with a null list.
            if (students==null||students.size()<=0){
                continue;
            }
            Map classinfo = new HashMap();
            // The class number is sent as a string.
            classinfo.put("classId","" + idClassNo);
            classinfo.put("studentIds",classStuIds.get(idClassNo));
            classes.add(classinfo);
        }

        assignReady.put("classes",classes);
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(PublishFreeFileImp.class);
        business.setParameters(assignReady);
        business.setRequestListener(listener);
        business.doBusiness();
    }
    /**
     * Cancels the call, which also clears the business listener, then clears this object's own
     * listener.
     */
    public void cancel(){
        if (business!=null){
            business.cancel();
            business=null;
        }
        listener=null;
    }
}
