/*
 * Pairs a count with a list of DiscInfo comment entries as a plain, non-Parcelable bean. Nothing
 * here ties nCount to the list's size.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import java.util.ArrayList;

public class Discuss {

    private int nCount;
    private ArrayList<DiscInfo> discussInfo;


    public int getnCount() {
        return nCount;
    }

    public void setnCount(int nCount) {
        this.nCount = nCount;
    }

    public ArrayList<DiscInfo> getDiscussInfo() {
        return discussInfo;
    }

    public void setDiscussInfo(ArrayList<DiscInfo> discussInfo) {
        this.discussInfo = discussInfo;
    }

}
