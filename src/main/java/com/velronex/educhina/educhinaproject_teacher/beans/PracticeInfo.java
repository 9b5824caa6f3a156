/*
 * Plain holder for one resource's class id, title and id, three int counts, a collect status and a
 * list of key strings, with clear() to drop that list.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import java.util.List;

public class PracticeInfo {
    private String classId;
    private String sFileTitle;//资源标题
    private String idTstfileNo;//资源Id
    /**
     * The three counts and chCollectStatus are ints that read 0 until set.
     */
    private int vCount;//视频数量
    private int lCount;//微课数量
    private int sCount;//练习数量
    private int chCollectStatus;//收藏状态

    private List<String> sTestfileKeys;//课本+ 章节 + 目录


    public List<String> getsTestfileKeys() {
        return sTestfileKeys;
    }

    public void setsTestfileKeys(List<String> sTestfileKeys) {
        this.sTestfileKeys = sTestfileKeys;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getsFileTitle() {
        return sFileTitle;
    }

    public void setsFileTitle(String sFileTitle) {
        this.sFileTitle = sFileTitle;
    }

    public String getIdTstfileNo() {
        return idTstfileNo;
    }

    public void setIdTstfileNo(String idTstfileNo) {
        this.idTstfileNo = idTstfileNo;
    }

    public int getvCount() {
        return vCount;
    }

    public void setvCount(int vCount) {
        this.vCount = vCount;
    }

    public int getlCount() {
        return lCount;
    }

    public void setlCount(int lCount) {
        this.lCount = lCount;
    }

    public int getsCount() {
        return sCount;
    }

    public void setsCount(int sCount) {
        this.sCount = sCount;
    }

    public int getChCollectStatus() {
        return chCollectStatus;
    }

    public void setChCollectStatus(int chCollectStatus) {
        this.chCollectStatus = chCollectStatus;
    }

    /**
     * Empties the key list in place and then drops it, so any other holder of the same list sees
     * it emptied and getsTestfileKeys returns null afterwards. A null list is left alone, and the
     * other fields are kept.
     */
    public void clear(){
        if(sTestfileKeys!=null){
            sTestfileKeys.clear();
            sTestfileKeys = null;
        }
    }

}
