/*
 * Receives Smack chat messages and turns JSON push payloads into local effects. Every new chat
 * gets a message listener. That listener skips bodies not wrapped in braces, parses the rest into
 * a PushInfo and dispatches on its type. Text and file pushes are stored as Msg rows through
 * MsgDAO, and photo pushes start a DownloadService download. Notice-related pushes are also saved
 * through TeacherNotifyDao. Every case except photos ends in a broadcast on the same msgoper
 * action, carrying the payload as msgInfo.
 */
package com.velronex.educhina.educhinaproject_teacher.module.listener;

import android.content.Intent;

import com.velronex.educhina.educhinaproject_teacher.beans.FileInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.Msg;
import com.velronex.educhina.educhinaproject_teacher.beans.PushInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.TeacherNotify;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.TeacherNotifyDao;
import com.velronex.educhina.educhinaproject_teacher.common.util.AsMackUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.GsonUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.JsonUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.L;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.constants.Constant;
import com.velronex.educhina.educhinaproject_teacher.module.DAO.MsgDAO;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.service.DownloadService;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class EtChatManagerListener implements ChatManagerListener {

    public void chatCreated(Chat chat, boolean arg1) {

        // The second flag is ignored, so chats opened by either side get the same listener and
        // every message passes through processMessage.
        chat.addMessageListener(new MessageListener() {
            @Override
            public void processMessage(Chat chat, Message msg) {
                StringUtils.parseName(AsMackUtil.getInstance().getConnection().getUser());

                String from = msg.getFrom();// 消息来的用户
                String msgContent = msg.getBody();// 消息
                L.i("发消息用户:====>" + from);
                L.i("消息:====>" + msgContent);
                // Only the first and last characters are checked. A body of "{x" is skipped, while
                // "{not json}" passes here and then fails in the JSONObject constructor, landing
                // in the catch below. Null and empty bodies are rejected before substring runs.
                boolean isJson = msgContent != null && msgContent.length() > 0 && msgContent.substring(0, 1).equals("{") && (msgContent.substring(msgContent.length() - 1, msgContent.length())).equals("}");
                if(isJson){
                    //是json格式
                    PushInfo pushInfo;
                    try {
                        pushInfo = StringUtil.getPushInfo(new JSONObject(msgContent));
                        SPTool.getString("msg_name", "");
                        // Everything from the first slash on, the XMPP resource, is cut off,
                        // leaving the bare sender ID stored as fromUser for text messages.
                        from = from.substring(0, from.indexOf("/"));
                        // A push type with no matching case falls through the switch and is
                        // ignored.
                        switch (pushInfo.getType()){
                            case Constant.TEXT_MESSAGE://文字消息
                                Msg m = new Msg();
                                m.setToUser(SPTool.getString("nick_name", "") + "@chat.example");
                                m.setFromUser(from);
                                m.setIsComing(0);
                                m.setContent(pushInfo.getContent());
                                m.setIsReaded("0");
                                m.setDate(System.currentTimeMillis()+"");
                                m.setType(pushInfo.getType());
                                m.setNickName(pushInfo.getName());
                                m.setSuccess(true);
                                MsgDAO.insert(m);
                                // This intent carries no type extra, unlike the ones that
                                // sendBroadcast builds.
                                Intent intent = new Intent("com.velronex.educhina.msgoper");//创建意图对象
                                String msgInfo = StringUtil.createJsonString(m);
                                intent.putExtra("msgInfo", msgInfo);
                                UIUtils.getContext().sendBroadcast(intent);
                                break;
                            case Constant.FILE_MESSAGE://文件消息
                                // The content is a JSON array of file descriptors. Each element
                                // becomes its own Msg row and its own broadcast, and a null parse
                                // result skips the case.
                                FileInfo[] fileInfos = JsonUtils.fromJson(pushInfo.getContent(), FileInfo[].class);
                                if(fileInfos!=null) {
                                    for (FileInfo fileInfo : fileInfos) {
                                        long datetime = System.currentTimeMillis();
                                        Msg m2 = new Msg();
                                        m2.setToUser(SPTool.getString("nick_name", "") + "@chat.example");
                                        // Unlike text messages, the sender here comes from the
                                        // payload's sendMsgid, not from the chat address.
                                        m2.setFromUser(pushInfo.getSendMsgid());
                                        m2.setIsComing(0);
                                        m2.setSuffix(fileInfo.getType());
                                        m2.setUrl(fileInfo.getUrl());
                                        m2.setIsReaded("0");
                                        m2.setDate(datetime + "");
                                        m2.setType(Constant.FILE_MESSAGE);
                                        m2.setSize(fileInfo.getSize());
                                        m2.setFileName(fileInfo.getName());
                                        m2.setNickName(pushInfo.getName());
                                        m2.setSuccess(true);

                                        MsgDAO.insert(m2);

                                        // After the insert, the newest stored ID is read back and
                                        // set on m2, so receivers get the row's ID inside the
                                        // broadcast JSON.
                                        m2.setMsgId("" + MsgDAO.queryTheLastMsgId());
                                        sendBroadcast(StringUtil.createJsonString(m2), 0);
                                    }
                                }
                                break;
                            case Constant.PHOTO_MESSAGE://自动下载
                                // Photos are not stored here. The content and sender ID are handed
                                // to DownloadService, and no broadcast is sent.
                                DownloadService.startDown(UIUtils.getContext(),pushInfo.getContent(),pushInfo.getSendMsgid());
                                break;
                            // These three types are relayed unchanged: the raw content string
                            // becomes msgInfo and the push type becomes the type extra.
                            case Constant.SUBMIT_HOMEWORK:
                                sendBroadcast(pushInfo.getContent(),Constant.SUBMIT_HOMEWORK);
                                break;
                            case Constant.ADD_CLASS:
                                sendBroadcast(pushInfo.getContent(),Constant.ADD_CLASS);
                                break;
                            case Constant.LIVE_CLASS:
                                sendBroadcast(pushInfo.getContent(),Constant.LIVE_CLASS);
                                break;
                            case Constant.TEACHER_NOTICE:
                                // The notice is saved before the broadcast, so the stored record
                                // already exists when receivers react.
                                new TeacherNotifyDao().addNotify(pushInfo.getContent());
                                sendBroadcast(pushInfo.getContent(),Constant.TEACHER_NOTICE);
                                break;
                            case Constant.STUDENT_ACCEPT:
                                new TeacherNotifyDao().addNotify(pushInfo.getContent());
                                sendBroadcast(pushInfo.getContent(),Constant.STUDENT_ACCEPT);
                                break;
                            case Constant.STUDENT_CANCEL:
                                // A cancellation is parsed into a TeacherNotify and its status is
                                // forced to 0. The re-serialized JSON is then both stored and
                                // broadcast, so receivers see the same status as the store.
                                TeacherNotify d = GsonUtils.newInstance().fromJson(pushInfo.getContent(), TeacherNotify.class);
                                d.setStatus(0);
                                new TeacherNotifyDao().addNotify(GsonUtils.newInstance().toJson(d));
                                sendBroadcast(GsonUtils.newInstance().toJson(d),Constant.STUDENT_CANCEL);
                                break;
                        }
                    } catch (JSONException e) {
                        // Malformed JSON only prints a stack trace, and the message is dropped
                        // without a broadcast.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 发出广播
     *
     * @param msg
     * @param type 指定更新对象
     */
    private void sendBroadcast(String msg, int type) {
        Intent intent = new Intent("com.velronex.educhina.msgoper");//创建意图对象
        intent.putExtra("msgInfo", msg);
        // Callers pass 0 for file messages and the push type for the other pushes.
        intent.putExtra("type", type);
        UIUtils.getContext().sendBroadcast(intent);
    }
}
