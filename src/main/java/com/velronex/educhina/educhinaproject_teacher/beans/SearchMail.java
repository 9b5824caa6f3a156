/*
 * Holds one user entry returned by a search as plain fields, with a getter and setter per field
 * and no logic linking them. Every field is a String except flag, so an unset instance reads null
 * for the strings and 0 for flag.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

public class SearchMail {
    private String idDestuserNo;
    private String sLoginName;
    private String sNickName;
    private String sIconPortrait;
    private String sSchoolName;
    private String sUserNote;
    private String sUserMobile;
    private String chUserGender;
    private String sAreaCode;
    /**
     * flag is the only int here, so it can never be null; 0 is both its default and any explicit
     * zero, and callers cannot tell the two apart.
     */
    private int flag;
    private String sidMsgUsername;

    public String getIdDestuserNo() {
        return idDestuserNo;
    }

    public void setIdDestuserNo(String idDestuserNo) {
        this.idDestuserNo = idDestuserNo;
    }

    /**
     * Accessor names keep the field's lower-case first letter after get or set, as in
     * getsLoginName for sLoginName, so a search for getSLoginName will not find them.
     */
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

    public String getsIconPortrait() {
        return sIconPortrait;
    }

    public void setsIconPortrait(String sIconPortrait) {
        this.sIconPortrait = sIconPortrait;
    }

    public String getsSchoolName() {
        return sSchoolName;
    }

    public void setsSchoolName(String sSchoolName) {
        this.sSchoolName = sSchoolName;
    }

    public String getsUserNote() {
        return sUserNote;
    }

    public void setsUserNote(String sUserNote) {
        this.sUserNote = sUserNote;
    }

    public String getsUserMobile() {
        return sUserMobile;
    }

    public void setsUserMobile(String sUserMobile) {
        this.sUserMobile = sUserMobile;
    }

    public String getChUserGender() {
        return chUserGender;
    }

    public void setChUserGender(String chUserGender) {
        this.chUserGender = chUserGender;
    }

    public String getsAreaCode() {
        return sAreaCode;
    }

    public void setsAreaCode(String sAreaCode) {
        this.sAreaCode = sAreaCode;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getSidMsgUsername() {
        return sidMsgUsername;
    }

    public void setSidMsgUsername(String sidMsgUsername) {
        this.sidMsgUsername = sidMsgUsername;
    }
}
