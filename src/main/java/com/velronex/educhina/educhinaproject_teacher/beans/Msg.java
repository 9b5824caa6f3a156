/*
 * Represents one chat message as a Serializable value object that holds text, image or file
 * content in one shape. Sender and receiver ids, a type code and the isComing value describe the
 * message, nickName and imgPath carry display data, fileName, size, suffix, url, filePath and
 * isLoad describe an attached file, and success records the send result. Because the class is
 * Serializable, it can be written to a Java object stream, so every field type must stay
 * serializable.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import java.io.Serializable;

/**
 * 聊天消息
 */
public class Msg implements Serializable {
    private String msgId;
    private String fromUser;
    private String toUser;
    private int type;
    private String content;
    /**
     * isComing is an int code, while isReaded and isLoad are Strings, so each must be compared by
     * its own type rather than treated alike.
     */
    private int isComing;
    private String date;
    private String isReaded;
    private String imgPath;
    private String nickName;
    private String fileName;
    /**
     * size is kept as text, so any arithmetic on it needs parsing first and must handle null.
     */
    private String size;
    private String suffix;
    private String url;
    private String filePath;
    private String isLoad;
    /**
     * success defaults to false, so a new message reads as unsuccessful until setSuccess(true) is
     * called.
     */
    private boolean success;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public String getToUser() {
        return toUser;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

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

    public int getIsComing() {
        return isComing;
    }

    public void setIsComing(int isComing) {
        this.isComing = isComing;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getIsReaded() {
        return isReaded;
    }

    public void setIsReaded(String isReaded) {
        this.isReaded = isReaded;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getIsLoad() {
        return isLoad;
    }

    public void setIsLoad(String isLoad) {
        this.isLoad = isLoad;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
