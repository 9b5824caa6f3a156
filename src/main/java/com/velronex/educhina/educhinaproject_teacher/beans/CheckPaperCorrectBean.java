/*
 * Carries one set of results as plain fields with no logic beyond get and set. It holds three rate
 * values kept as strings, two integer sums, an end time string, a list of Users and one
 * FreeFileBean.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing Serializable lets this go through Java serialization, but writing succeeds only if
 * the users list, each Users entry and freeFile are serializable at runtime or null. With no
 * serialVersionUID declared, the default one changes whenever the fields change.
 */
public class CheckPaperCorrectBean implements Serializable {

    private String exrate;
    private String rrate;
    private String psrate;
    private int stsum;
    private int sbsum;
    private String endTime;
    private List<Users> users;

    private FreeFileBean freeFile;

    public String getExrate() {
        return exrate;
    }

    public void setExrate(String exrate) {
        this.exrate = exrate;
    }

    public String getRrate() {
        return rrate;
    }

    public void setRrate(String rrate) {
        this.rrate = rrate;
    }

    public String getPsrate() {
        return psrate;
    }

    public void setPsrate(String psrate) {
        this.psrate = psrate;
    }

    public int getStsum() {
        return stsum;
    }

    public void setStsum(int stsum) {
        this.stsum = stsum;
    }

    public int getSbsum() {
        return sbsum;
    }

    public void setSbsum(int sbsum) {
        this.sbsum = sbsum;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<Users> getUsers() {
        return users;
    }

    public void setUsers(List<Users> users) {
        this.users = users;
    }


    public FreeFileBean getFreeFile() {
        return freeFile;
    }

    public void setFreeFile(FreeFileBean freeFile) {
        this.freeFile = freeFile;
    }

}
