/*
 * Handles callbacks from the push service library for the teacher app. On bind it records the
 * channel id in RetrievalCondition and, for a logged-in user, reports it to the server through the
 * BindChannelIdImp business object. On notification arrival it parses the custom content into a
 * PushInfo and branches on its type. A homework submission fetches the updated homework for that
 * class and notifies HomeWorkFragment. A new class only raises the RetrievalCondition add flag.
 * The remaining callbacks only log.
 */
package com.velronex.educhina.educhinaproject_teacher;

import android.content.Context;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.velronex.educhina.educhinaproject_teacher.beans.ContentInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.HomeWorkInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.PushInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.StudentInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.Works;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.BindChannelIdImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.GsonUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.MessageHandlerList;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UpdataHomework;
import com.velronex.educhina.educhinaproject_teacher.constants.Constant;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork.HomeWorkFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyNewsPushReceiver extends PushMessageReceiver {

    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
        // Logs every bind result, including the error code, before any of the values are used.
        Log.i(getClass().getName(), "channelId = " + channelId + "appid = " + appid + "userId = " + userId + "errorCode = " + errorCode + "requestId = " + requestId);
        // The channel id is stored before bindChannelId runs, so it is kept even when that method
        // decides not to send a request.
        RetrievalCondition.setChannalId(channelId);
        bindChannelId(channelId);
    }

    /**
     * Sends a request only when a login ticket is stored and RetrievalCondition reports a change.
     * With an empty ticket, meaning no logged-in user, nothing is sent. The server's answer is not
     * acted on, because both listener callbacks below are empty.
     */
    private void bindChannelId(String channelId) {
        String ticket = SPTool.getString("ticket", "");
        boolean ischange = RetrievalCondition.isChange();
        if (StringUtil.isNotEmpty(ticket)&&ischange) {
            Map<String, Object> map = new HashMap<>();
            map.put("sLoginTicket", SPTool.getString("ticket", ""));
            // The online status is sent as the string "1" alongside the ticket and the channel id.
            map.put("online_status", "1");
            map.put("channelId", channelId);
            // The factory returns the business object for BindChannelIdImp. Casting it to
            // BaseBusinessImp gives access to setParameters and setRequestListener, and both must
            // be called before doBusiness starts the request.
            BaseBusinessImp businessImp = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(BindChannelIdImp.class);
            businessImp.setParameters(map);
            businessImp.setRequestListener(new OnRequestListener() {
                @Override
                public void loginSuccess(Object obj) {

                }

                @Override
                public void loginFailed(Object obj) {

                }
            });
            businessImp.doBusiness();
        }
    }

    @Override
    public void onUnbind(Context context, int i, String s) {
        Log.e("unBind",s);
    }

    @Override
    public void onSetTags(Context context, int i, List<String> list, List<String> list1, String s) {
        Log.e("onSetTags",s);
    }

    @Override
    public void onDelTags(Context context, int i, List<String> list, List<String> list1, String s) {
        Log.e("onDelTags",s);
    }

    @Override
    public void onListTags(Context context, int i, List<String> list, String s) {
        Log.e("onListTags",s);
    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {
        Log.i(getClass().getName(), "message" + message);
    }

    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContentString) {
    }

    @Override
    public void onNotificationArrived(Context context, String title, String description, String customContentString) {
        // A notification with no custom content is ignored without being logged.
        if (customContentString == null) {
            return;
        }
        Log.e("onNotificationArrived",customContentString);
        JSONObject jsonObject = null;
        try {
            // Malformed JSON throws JSONException, which the catch below prints, so the
            // notification is dropped.
            jsonObject = new JSONObject(customContentString);
            // StringUtil.getPushInfo maps the JSON to a PushInfo. Its type picks the handler, and
            // its content string is passed on still unparsed.
            PushInfo pushInfo = StringUtil.getPushInfo(jsonObject);
            int type = pushInfo.getType();
            switch (type){
                case Constant.SUBMIT_HOMEWORK:
                    submitHomework(pushInfo.getContent());
                    break;
                case Constant.ADD_CLASS:
                    saveAddClass(pushInfo.getContent());
                    break;
                // Push types other than homework submission and new class are ignored.
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //用户新建班级，同步班级人员
    private void saveAddClass(String content) {
        // The content is parsed with Gson before the flag is set. A Gson parse error therefore
        // stops the method before the flag is raised, and the caller's catch handles only
        // JSONException.
        Gson gson = new Gson();
        StudentInfo studentInfo = gson.fromJson(content, StudentInfo.class);
        RetrievalCondition.setIsAdd(true);
    }

    //接收用户提交的作业
    private void submitHomework(String content) {
        Gson gson = new Gson();
        // The ContentInfo supplies the class id and homework id for the request made at the end of
        // this method.
        ContentInfo contentInfo = gson.fromJson(content, ContentInfo.class);
        // UpdataHomework is built with this listener and then asked to request the given class and
        // homework. The updated data comes back through loginSuccess.
        UpdataHomework.newInstance(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                // A null result leaves everything unchanged, including the add flag.
                if (obj!=null) {
                    Gson gson = GsonUtils.newInstance();
                    // The result is serialised back to JSON and then parsed with a TypeToken. This
                    // turns whatever object shape came back into a typed List<HomeWorkInfo>.
                    String s = gson.toJson(obj);
                    List<HomeWorkInfo> homeWorkInfo = gson.fromJson(s, new TypeToken<List<HomeWorkInfo>>(){}.getType());
                    if (homeWorkInfo!=null) {
                        for (int i = 0; i <homeWorkInfo.size() ; i++) {
                            HomeWorkInfo homeWorkInfo1 = homeWorkInfo.get(i);
                            // One message with code 12 goes to HomeWorkFragment for each work in
                            // each homework. For example, two homeworks holding 3 and 2 works send
                            // 5 messages.
                            for (int j = 0; j <homeWorkInfo1.getWorks().size() ; j++) {
                                Works works = homeWorkInfo1.getWorks().get(j);
                                RetrievalCondition.setIsAdd(true);
                                MessageHandlerList.sendMessage(HomeWorkFragment.class,12,null);
                            }
                        }
                    }
                    // The add flag is also set here, so it is raised even when the list parses to
                    // null or holds no works.
                    RetrievalCondition.setIsAdd(true);
                    }


            }

            @Override
            public void loginFailed(Object obj) {

            }
        }).request(contentInfo.getClassId(),contentInfo.getHomeworkId());


    }
}
