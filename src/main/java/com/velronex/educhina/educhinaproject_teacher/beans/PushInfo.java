/*
 * Carries a push or chat message: an int type code, content, sender name, image path and two
 * message ids. msgid can only be set and sendMsgid can only be read through these methods. They
 * are separate fields, so setMsgid never changes what getSendMsgid returns.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

/**
 * 推送/聊天消息
 */
public class PushInfo {
    private int type;
    private String content;
    private String name;
    private String imgPath;
    private String msgid;
    private String sendMsgid;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getSendMsgid() {
        return sendMsgid;
    }
}
