/*
 * Mutable bean for one sub-question, holding its id, type, trunk text, difficulty, ordering
 * strings, attachment id and four int counters, plus Knpoint objects and nested TopicInfo
 * questions. Each accessor reads or replaces one field directly, with no validation or copying.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import java.util.ArrayList;

/**
 * 子题 实体
 */
public class SubTopic {
    /**
     * The four int counters lsum, csum, lksum and usum start at 0, so a 0 read back cannot tell an
     * unset value from a real zero.
     */
    private int lsum;
    private String subId;
    private int type;
    private String trunk;
    private int csum;
    private int lksum;
    private int usum;

    /**
     * Knowledge points are Knpoint objects here, whereas TopicInfo keeps its knpoints as plain
     * strings. The list is null until setKnpoints is called.
     */
    private ArrayList<Knpoint> knpoints;

    /**
     * diff is an int here but a String in TopicInfo, so moving a value between the two beans needs
     * a conversion.
     */
    private int diff; //题目难度
    private String seq;
    private String serial;
    private String attachId;

    /**
     * subjects is null until setSubjects is called, and getSubjects hands back that same list, so
     * edits to it show up in this bean.
     */
    private ArrayList<TopicInfo> subjects;


    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTrunk() {
        return trunk;
    }

    public void setTrunk(String trunk) {
        this.trunk = trunk;
    }

    public int getLsum() {
        return lsum;
    }

    public void setLsum(int lsum) {
        this.lsum = lsum;
    }

    public int getCsum() {
        return csum;
    }

    public void setCsum(int csum) {
        this.csum = csum;
    }

    public int getLksum() {
        return lksum;
    }

    public void setLksum(int lksum) {
        this.lksum = lksum;
    }

    public int getUsum() {
        return usum;
    }

    public void setUsum(int usum) {
        this.usum = usum;
    }

    public ArrayList<Knpoint> getKnpoints() {
        return knpoints;
    }

    public void setKnpoints(ArrayList<Knpoint> knpoints) {
        this.knpoints = knpoints;
    }

    public int getDiff() {
        return diff;
    }

    public void setDiff(int diff) {
        this.diff = diff;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getAttachId() {
        return attachId;
    }

    public void setAttachId(String attachId) {
        this.attachId = attachId;
    }

    public ArrayList<TopicInfo> getSubjects() {
        return subjects;
    }

    public void setSubjects(ArrayList<TopicInfo> subjects) {
        this.subjects = subjects;
    }
}
