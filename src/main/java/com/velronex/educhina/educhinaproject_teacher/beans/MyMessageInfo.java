/*
 * Plain holder for one user's profile fields: portrait, names, gender, birthday, note, area,
 * mobile, certification status, a linked account, school name and credit. Every accessor stores or
 * returns the value unchanged with no validation, so null and empty strings pass straight through.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

public class MyMessageInfo {
    private String sIconPortrait;//用户头像
    private String sLoginName;//登录名
    private String sNickName;//昵称
    /**
     * chUserType has no comment of its own and, like the gender field, is kept as a String rather
     * than a number, so compare it with equals.
     */
    private String chUserType;
    private String chUserGender;//用户性别
    /**
     * The birthday is a raw String; nothing here parses it or checks its format.
     */
    private String dtUserBirthday;//生日
    private String sUserNote;//签名
    private String areaCode;//所在地
    private String sUserMobile;//手机号码
    /**
     * chTitleStatus and credit are ints that read 0 until set, unlike the String fields, which
     * read null.
     */
    private int chTitleStatus;//教师认证状态
    private String bLoginName;//父母辈账号
    private String sTxtbookName;//所在学校
    private int credit;

    /**
     * Accessor names copy the field name verbatim after get and set, so getsIconPortrait and
     * getbLoginName keep the lower-case letter; callers must use these exact spellings.
     */
    public String getsIconPortrait() {
        return sIconPortrait;
    }

    public void setsIconPortrait(String sIconPortrait) {
        this.sIconPortrait = sIconPortrait;
    }

    public String getChUserType() {
        return chUserType;
    }

    public void setChUserType(String chUserType) {
        this.chUserType = chUserType;
    }

    public String getsLoginName() {
        return sLoginName;
    }

    public void setsLoginName(String sLoginName) {
        this.sLoginName = sLoginName;
    }

    public String getsNickName() {
        return sNickName;
    }

    public void setsNickName(String sNickName) {
        this.sNickName = sNickName;
    }

    public String getChUserGender() {
        return chUserGender;
    }

    public void setChUserGender(String chUserGender) {
        this.chUserGender = chUserGender;
    }

    public String getDtUserBirthday() {
        return dtUserBirthday;
    }

    public void setDtUserBirthday(String dtUserBirthday) {
        this.dtUserBirthday = dtUserBirthday;
    }

    public String getsUserNote() {
        return sUserNote;
    }

    public void setsUserNote(String sUserNote) {
        this.sUserNote = sUserNote;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getsUserMobile() {
        return sUserMobile;
    }

    public void setsUserMobile(String sUserMobile) {
        this.sUserMobile = sUserMobile;
    }

    public int getChTitleStatus() {
        return chTitleStatus;
    }

    public void setChTitleStatus(int chTitleStatus) {
        this.chTitleStatus = chTitleStatus;
    }

    public String getbLoginName() {
        return bLoginName;
    }

    public void setbLoginName(String bLoginName) {
        this.bLoginName = bLoginName;
    }

    public String getsTxtbookName() {
        return sTxtbookName;
    }

    public void setsTxtbookName(String sTxtbookName) {
        this.sTxtbookName = sTxtbookName;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }
}
