/*
 * Reacts to the push service callbacks for the teacher app. After the push SDK binds, the channel
 * id is saved in RetrievalCondition and, when a login value is stored and RetrievalCondition
 * reports a change, it is sent to the server through a BindChannelIdImp request. When a
 * notification arrives, its custom JSON is read into a PushInfo and routed by type. A homework
 * submission fetches that homework through UpdataHomework and posts refresh messages to
 * HomeWorkFragment, while a class join only raises the RetrievalCondition add flag. Pass-through
 * messages are only logged, and the click, tag and unbind callbacks do nothing.
 */
package com.velronex.educhina.educhinaproject_teacher.common.baidupush;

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

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyNewsPushReceiver extends PushMessageReceiver {
    /**
     * 调用PushManager.startWork后，sdk将对push
     * server发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。 如果您需要用单播推送，需要把这里获取的channel
     * id和user id上传到应用server中，再调用server接口用channel id和user id给单个手机或者用户推送。
     *
     * @param context   BroadcastReceiver的执行Context
     * @param errorCode 绑定接口返回值，0 - 成功
     * @param appid     应用id。errorCode非0时为null
     * @param userId    应用user id。errorCode非0时为null
     * @param channelId 应用channel id。errorCode非0时为null
     * @param requestId 向服务端发起的请求id。在追查问题时有用；
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        // errorCode is not checked, so a failed bind also reaches the two lines below with a
        // channelId that the comment above says is null in that case.
        Log.i(getClass().getName(), "channelId = " + channelId + "appid = " + appid + "userId = " + userId + "errorCode = " + errorCode + "requestId = " + requestId);

        // The id is stored whether or not the upload below runs, because bindChannelId can return
        // without sending anything.
        RetrievalCondition.setChannalId(channelId);
        bindChannelId(channelId);
    }

    //上传设备id
    private void bindChannelId(String channelId) {
        // The upload needs both a non-empty login value stored under the "ticket" key and
        // RetrievalCondition.isChange() being true; if either is missing, the method returns
        // without making a request.
        String ticket = SPTool.getString("ticket", "");
        boolean isChange = RetrievalCondition.isChange();
        if (StringUtil.isNotEmpty(ticket) && isChange) {
            Map<String, String> map = new HashMap<>();
            // The login value is read again here from the same key that was checked above.
            map.put("sLoginTicket", SPTool.getString("ticket", ""));
            map.put("online_status", "1");
            map.put("channelId", channelId);
            // The factory result is cast to BaseBusinessImp so the generic setParameters,
            // setRequestListener and doBusiness calls can be used; the parameters and the listener
            // are both set before doBusiness starts the request.
            BaseBusinessImp bindChannelId = (BaseBusinessImp) BusinessFactory.getInstance().
                    getBusinessInstance(BindChannelIdImp.class);
            bindChannelId.setParameters(map);
            // Both callbacks are empty, so the outcome of the upload is not acted on in this
            // class.
            bindChannelId.setRequestListener(new OnRequestListener() {
                @Override
                public void loginSuccess(Object object) {
                }

                @Override
                public void loginFailed(Object errer) {

                }
            });
            bindChannelId.doBusiness();
        }
    }

    /**
     * 接收透传消息的函数。
     *
     * @param context             上下文
     * @param message             推送的消息
     * @param customContentString 自定义内容,为空或者json字符串
     */
    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {
        Log.i(getClass().getName(), "message" + message);
    }

    /**
     * 接收通知点击的函数。注：推送通知被用户点击前，应用无法通过接口获取通知的内容。
     *
     * @param context             上下文
     * @param title               推送的通知的标题
     * @param description         推送的通知的描述
     * @param customContentString 自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
    }

    /**
     * 接收通知到达的函数。
     *
     * @param context             上下文
     * @param title               推送的通知的标题
     * @param description         推送的通知的描述
     * @param customContentString 自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationArrived(Context context, String title,
                                      String description, String customContentString) {
        // A null custom payload leaves nothing to route, so the notification is ignored.
        if (customContentString == null) {
            return;
        }
        Log.e("Tag", customContentString);
        try {
            // A payload that is not a JSON object throws JSONException, which is caught below and
            // only printed; Gson parse errors in the two handlers are runtime exceptions and are
            // not caught by that block.
            JSONObject json1 = new JSONObject(customContentString);
            PushInfo info = StringUtil.getPushInfo(json1);
            String content = info.getContent();
            // Only the submit-homework and add-class types lead to work; every other type reaches
            // default and is dropped.
            switch (info.getType()) {
                // 提交作业
                case Constant.SUBMIT_HOMEWORK:
                    submitHomework(content);
                    break;
                // 加入班级
                case Constant.ADD_CLASS:
                    saveAddClass(content);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Content that Gson cannot parse throws before the flag is set; on success, the only change is
     * the add flag in RetrievalCondition.
     */
    private void saveAddClass(String content) {
        Gson gson = new Gson();
        StudentInfo studentInfo = gson.fromJson(content, StudentInfo.class);
        RetrievalCondition.setIsAdd(true);
    }

    //提交作业
    private void submitHomework(String content) {
        // The parsed content supplies the class id and homework id, which are passed to
        // UpdataHomework's request once the listener below is attached.
        Gson gson = new Gson();
        ContentInfo contentInfo = gson.fromJson(content, ContentInfo.class);
        UpdataHomework.newInstance(new OnRequestListener() {
            @Override
            public void loginSuccess(Object result) {
                if (result != null) {
                    Gson gson = GsonUtils.newInstance();
                    // The result arrives as a plain Object, so it is written back to JSON and read
                    // again with a List<HomeWorkInfo> type token to get typed entries.
                    Type type = new TypeToken<List<HomeWorkInfo>>() {
                    }.getType();
                    String views = gson.toJson(result);
                    List<HomeWorkInfo> homeworks = gson.fromJson(views, type);
                    if (homeworks != null) {
                        // One message 12 is sent for each work item, not for each homework: two
                        // homeworks holding 3 works and 1 work send 4 messages to
                        // HomeWorkFragment, and a homework with no works sends none.
                        for (int i = 0; i < homeworks.size(); i++) {
                            HomeWorkInfo info = homeworks.get(i);
                            for (int j = 0; j < info.getWorks().size(); j++) {
                                Works works = (Works) info.getWorks().get(j);
                                RetrievalCondition.setIsAdd(true);
                                MessageHandlerList.sendMessage(HomeWorkFragment.class, 12, null);
                            }
                        }
                    }
                    // The flag is set again after the loop, so it ends up true for any non-null
                    // result, even an empty list or one that has no works.
                    RetrievalCondition.setIsAdd(true);
                }
            }

            // A failed fetch changes no flag and sends no message.
            @Override
            public void loginFailed(Object errer) {
            }
        }).request(contentInfo.getClassId(), contentInfo.getHomeworkId());
    }

    /**
     * setTags()的回调函数。
     *
     * @param context           上下文
     * @param errorCode         错误码
     * @param sucessTags        设置成功的tag
     * @param failTags          设置失败的tag
     * @param requestId         分配给对云推送的请求的id
     */
    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
    }

    /**
     * 接收查询Tag的函数。
     *
     * @param context           上下文
     * @param errorCode         错误码
     * @param tags              当前应用设置的所有tag。
     * @param requestId         分配给对云推送的请求的id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
    }

    /**
     * delTags()的回调函数。
     *
     * @param context           上下文
     * @param errorCode         错误码
     * @param sucessTags        成功删除的tag
     * @param failTags          删除失败的tag
     * @param requestId         分配给对云推送的请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
    }

    /**
     * 解绑的回调函数。
     *
     * @param context    上下文
     * @param errorCode  错误码
     * @param requestId  分配给对云推送的请求的id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {

    }
}
