/*
 * Holds one account's data as plain fields with getters and setters: identity and login values,
 * message-server address, port, username and password, textbook and grade choices, version, credit
 * and ranking numbers. It neither parcels nor serializes itself, so instances move between objects
 * only by reference. Each setter stores its argument unchanged and nothing validates or converts
 * values; an unset int reads 0 and an unset String reads null.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

/**
 * 账户信息
 */
public class UserInfo {

    private String idUserNo;
    private String sUserCode;
    /**
     * Kept as an int, so an unset code reads 0 and cannot be told apart from a stored 0.
     */
    private int code;
    private String sLoginTicket;
    /**
     * Paired with sXmppServeraddr; a getter returns 0 until a port is set.
     */
    private int nXmppServerport;
    private String chUserType;
    private String grade;
    private String sIconPortrait;
    private String channelId;
    private String newver;
    private int assignCnt;
    private String chUseroleType;
    private String idTxtbookNo;
    /**
     * The address, port, username and password fields are stored and returned as given, with no
     * checks that they belong together.
     */
    private String sXmppServeraddr; // 消息服务网址
    private String sidMsgUsername; // 消息服务用户名
    private String sMsgLogpasswd; //消息服务密码
    /**
     * Like the other int fields here, reads 0 until set.
     */
    private int update;
    private String sTxtbookpicPath; //教材的图片
    private int upOrdown;
    private String log;

    public int getUpdate() {
        return update;
    }

    public void setUpdate(int update) {
        this.update = update;
    }

    /**
     * url, flag, editionNo, ranking, tmExpireTime and sNickName are declared below their
     * accessors. Where a field sits in a Java class does not change how the accessors reach it.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private String url;
    /**
     * Read and written through getnRemainCredit and setnRemainCredit, whose names keep the field's
     * n prefix.
     */
    private int nRemainCredit;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    private int flag;

    public int getEditionNo() {
        return editionNo;
    }

    public void setEditionNo(int editionNo) {
        this.editionNo = editionNo;
    }

    private int editionNo;

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    private int ranking;
    private int nIsRegister;

    /**
     * Held as an int, so any time value stored here must fit in 32 bits; it reads 0 until set.
     */
    public int getTmExpireTime() {
        return tmExpireTime;
    }

    public void setTmExpireTime(int tmExpireTime) {
        this.tmExpireTime = tmExpireTime;
    }

    private int tmExpireTime;

    public String getSidMsgUsername() {
        return sidMsgUsername;
    }

    public void setSidMsgUsername(String sidMsgUsername) {
        this.sidMsgUsername = sidMsgUsername;
    }

    public String getsMsgLogpasswd() {
        return sMsgLogpasswd;
    }

    public void setsMsgLogpasswd(String sMsgLogpasswd) {
        this.sMsgLogpasswd = sMsgLogpasswd;
    }

    public int getUpOrdown() {
        return upOrdown;
    }

    public void setUpOrdown(int upOrdown) {
        this.upOrdown = upOrdown;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    /**
     * Its accessors are getsNickName and setsNickName, which keep the lowercase s prefix of the
     * field name.
     */
    private String sNickName;

    public String getsNickName() {
        return sNickName;
    }

    public void setsNickName(String sNickName) {
        this.sNickName = sNickName;
    }

    public String getsLoginTicket() {
        return sLoginTicket;
    }

    public void setsLoginTicket(String sLoginTicket) {
        this.sLoginTicket = sLoginTicket;
    }

    public String getIdUserNo() {
        return idUserNo;
    }

    public void setIdUserNo(String idUserNo) {
        this.idUserNo = idUserNo;
    }

    public String getsUserCode() {
        return sUserCode;
    }

    public void setsUserCode(String sUserCode) {
        this.sUserCode = sUserCode;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getChUseroleType() {
        return chUseroleType;
    }

    public void setChUseroleType(String chUseroleType) {
        this.chUseroleType = chUseroleType;
    }

    public String getIdTxtbookNo() {
        return idTxtbookNo;
    }

    public void setIdTxtbookNo(String idTxtbookNo) {
        this.idTxtbookNo = idTxtbookNo;
    }

    public String getsXmppServeraddr() {
        return sXmppServeraddr;
    }

    public void setsXmppServeraddr(String sXmppServeraddr) {
        this.sXmppServeraddr = sXmppServeraddr;
    }

    public int getnXmppServerport() {
        return nXmppServerport;
    }

    public void setnXmppServerport(int nXmppServerport) {
        this.nXmppServerport = nXmppServerport;
    }

    public int getnRemainCredit() {
        return nRemainCredit;
    }

    public void setnRemainCredit(int nRemainCredit) {
        this.nRemainCredit = nRemainCredit;
    }

    public String getChUserType() {
        return chUserType;
    }

    public void setChUserType(String chUserType) {
        this.chUserType = chUserType;
    }


    public int getnIsRegister() {
        return nIsRegister;
    }

    public void setnIsRegister(int nIsRegister) {
        this.nIsRegister = nIsRegister;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getsIconPortrait() {
        return sIconPortrait;
    }

    public void setsIconPortrait(String sIconPortrait) {
        this.sIconPortrait = sIconPortrait;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getAssignCnt() {
        return assignCnt;
    }

    public void setAssignCnt(int assignCnt) {
        this.assignCnt = assignCnt;
    }

    public String getNewver() {
        return newver;
    }

    public void setNewver(String newver) {
        this.newver = newver;
    }

    public String getsTxtbookpicPath() {
        return sTxtbookpicPath;
    }

    public void setsTxtbookpicPath(String sTxtbookpicPath) {
        this.sTxtbookpicPath = sTxtbookpicPath;
    }

}
