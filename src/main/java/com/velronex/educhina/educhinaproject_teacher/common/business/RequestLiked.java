/*
 * Sends a request through UserLikeImp carrying the stored ticket together with gType, courseId,
 * subId and type, and passes the result to the listener given at creation.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business;

import com.velronex.educhina.educhinaproject_teacher.common.business.imp.UserLikeImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;

import java.util.HashMap;
import java.util.Map;

public class RequestLiked {
    private OnRequestListener listener;
    private UserLikeImp business;
    public RequestLiked(OnRequestListener onRequestListener){
        this.listener=onRequestListener;

    }
    public static RequestLiked newInstance(OnRequestListener onRequestListener){
        RequestLiked requestLiked=new RequestLiked(onRequestListener);
        return requestLiked;
    }
    public void requestLike(String subId, String type,String gType,String courseId){
        // A null courseId becomes an empty string, so the map always carries a string for it.
        if (courseId==null){
            courseId="";
        }
        Map like = new HashMap();
        like.put("sLoginTicket", SPTool.getString("ticket", ""));
        like.put("gtype", gType);
        like.put("courseId", courseId);
        // subId is sent under nClassId, and type is sent under chUnsetStatus.
        like.put("nClassId", subId);
        like.put("chUnsetStatus", type);
        business = (UserLikeImp) BusinessFactory.getInstance().getBusinessInstance(UserLikeImp.class);
        // The base setParameters reads only the first argument, so passing this object as the
        // second argument carries nothing there.
        business.setParameters(like,RequestLiked.this);
        business.setRequestListener(listener);
        business.doBusiness();
    }
    /**
     * Cancelling business first stops the call and clears its listener, and only then is the
     * reference dropped.
     */
    public void cancel(){
        if (business!=null){
            business.cancel();
            business=null;
        }
        if (listener!=null){
            listener=null;
        }
    }
}
