/*
 * Holds one stored login record: a numeric id, the user code, the login ticket and textNo. A full
 * constructor builds a record at once, and an empty one lets callers fill it through the setters.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

/**
 * 登录实体数据库实体类
 */
public class LoginMessage {
    /**
     * Stays 0 when the empty constructor is used, until setId runs.
     */
    private  int id;
    private  String userCode;
    private  String loginTicket;
    private  String textNo;

    public LoginMessage() {
    }

    public LoginMessage(int id, String userCode, String loginTicket, String textNo) {
        this.id = id;
        this.userCode = userCode;
        this.loginTicket = loginTicket;
        this.textNo = textNo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getLoginTicket() {
        return loginTicket;
    }

    public void setLoginTicket(String loginTicket) {
        this.loginTicket = loginTicket;
    }

    public String getTextNo() {
        return textNo;
    }

    public void setTextNo(String textNo) {
        this.textNo = textNo;
    }
}
