/*
 * Carries one student's submission for a work in a class: ids, a login ticket, uploaded file
 * paths, right and total counts, a rate string, a float file score and a string total score, plus
 * optional free-file parts. Every accessor stores or returns its field as given, with no checks
 * between related values.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import java.util.List;

public class SubmitSubAndTotalScoreBean {
    private String classId;
    /**
     * pathList is stored by reference and stays null until setPathList is called.
     */
    private List<String> pathList;
    private String studentId;
    private String sloginTicket;
    private String workId;
    /**
     * rigthCnt and totalCount are independent ints, so nothing here keeps rigthCnt at or below
     * totalCount.
     */
    private int rigthCnt,totalCount;
    /**
     * rrate is a free String that is not derived from rigthCnt and totalCount. Callers must keep
     * it consistent with those counts themselves.
     */
    private String rrate;
    /**
     * The file score is a float while totalScore is a String, so combining them requires parsing
     * totalScore first.
     */
    private float fileScore;
    private String totalScore;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public List<String> getPathList() {
        return pathList;
    }

    public void setPathList(List<String> pathList) {
        this.pathList = pathList;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getSloginTicket() {
        return sloginTicket;
    }

    public void setSloginTicket(String sloginTicket) {
        this.sloginTicket = sloginTicket;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public int getRigthCnt() {
        return rigthCnt;
    }

    public void setRigthCnt(int rigthCnt) {
        this.rigthCnt = rigthCnt;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getRrate() {
        return rrate;
    }

    public void setRrate(String rrate) {
        this.rrate = rrate;
    }

    public float getFileScore() {
        return fileScore;
    }

    public void setFileScore(float fileScore) {
        this.fileScore = fileScore;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }



    /**
     * freeFileParts is null until setFreeFileParts is called. The getter returns the stored list
     * itself.
     */
    private List<FreeFilePartsBean> freeFileParts;


    public List<FreeFilePartsBean> getFreeFileParts() {
        return freeFileParts;
    }

    public void setFreeFileParts(List<FreeFilePartsBean> freeFileParts) {
        this.freeFileParts = freeFileParts;
    }
}
