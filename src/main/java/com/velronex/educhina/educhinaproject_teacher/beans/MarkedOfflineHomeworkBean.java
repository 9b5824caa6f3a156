/*
 * Holds the data for one homework record along with classId, workId and userId: counts, score
 * strings, picture path lists and two lists of child beans (HomeworkExplain and
 * FreeFilePartsBean). Setters store the given list references as they are. cancel() tears the
 * object down: each child cancels itself first, then every list is emptied and dropped, and after
 * that the list getters return null.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import java.util.ArrayList;
import java.util.List;

public class MarkedOfflineHomeworkBean {
    private String classId;
    private String workId;
    private String userId;
    private ArrayList<HomeworkExplain> pkgs;
    private ArrayList<String> markedPicPath;//批阅图片保存目录
    private List<String> answerPicPath;//标准答案图片保存目录
    private int rrate;//答题率
    private String subCount;//作业总题量
    /**
     * subCount, rightCnt and the score fields are Strings while rsum, msum and myPosition are
     * ints, so callers must parse the strings before doing any arithmetic.
     */
    private String rightCnt;
    private int rsum;
    private int msum;
    private String classMaxScore;
    private String fileScore;
    private String totalScore;
    private int myPosition;
    private String classStuCount;
    private ArrayList<FreeFilePartsBean> freeFileParts;

    public ArrayList<String> getMarkedPicPath() {
        return markedPicPath;
    }

    public void setMarkedPicPath(ArrayList<String> markedPicPath) {
        this.markedPicPath = markedPicPath;
    }

    public List<String> getAnswerPicPath() {
        return answerPicPath;
    }

    public void setAnswerPicPath(List<String> answerPicPath) {
        this.answerPicPath = answerPicPath;
    }

    public String getClassMaxScore() {
        return classMaxScore;
    }

    public void setClassMaxScore(String classMaxScore) {
        this.classMaxScore = classMaxScore;
    }

    public String getFileScore() {
        return fileScore;
    }

    public void setFileScore(String fileScore) {
        this.fileScore = fileScore;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public int getMyPosition() {
        return myPosition;
    }

    public void setMyPosition(int myPosition) {
        this.myPosition = myPosition;
    }

    public String getClassStuCount() {
        return classStuCount;
    }

    public void setClassStuCount(String classStuCount) {
        this.classStuCount = classStuCount;
    }

    public ArrayList<FreeFilePartsBean> getFreeFileParts() {
        return freeFileParts;
    }

    public void setFreeFileParts(ArrayList<FreeFilePartsBean> freeFileParts) {
        this.freeFileParts = freeFileParts;
    }

    public int getRrate() {
        return rrate;
    }

    public void setRrate(int rrate) {
        this.rrate = rrate;
    }

    public String getSubCount() {
        return subCount;
    }

    public void setSubCount(String subCount) {
        this.subCount = subCount;
    }

    public String getRightCnt() {
        return rightCnt;
    }

    public void setRightCnt(String rightCnt) {
        this.rightCnt = rightCnt;
    }

    public ArrayList<HomeworkExplain> getPkgs() {
        return pkgs;
    }

    public void setPkgs(ArrayList<HomeworkExplain> pkgs) {
        this.pkgs = pkgs;
    }

    public int getRsum() {
        return rsum;
    }

    public void setRsum(int rsum) {
        this.rsum = rsum;
    }

    public int getMsum() {
        return msum;
    }

    public void setMsum(int msum) {
        this.msum = msum;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    /**
     * Releases the held data in place: the lists are emptied, not copied, so anyone else holding
     * the same list sees it cleared. Calling it twice does no further work because each step
     * checks for null first.
     */
    public void cancel() {
        if (answerPicPath != null) {
            answerPicPath.clear();
        }
        answerPicPath = null;
        if (markedPicPath != null) {
            markedPicPath.clear();
        }
        markedPicPath = null;
        // Each non-null FreeFilePartsBean is cancelled before the list is cleared. The loop
        // variable shares the field's name only inside the loop body; the for header and the
        // clear() and null assignment after the loop act on the field.
        if (freeFileParts != null) {
            for (FreeFilePartsBean freeFileParts : freeFileParts) {
                if (freeFileParts != null) {
                    freeFileParts.cancel();
                }
            }
            freeFileParts.clear();
            freeFileParts = null;
        }
        // Same pattern for pkgs: null entries are skipped, every other HomeworkExplain cancels
        // itself, and then the list is emptied and dropped.
        if (pkgs != null) {
            for (HomeworkExplain homeworkExplain : pkgs) {
                if (homeworkExplain != null) {
                    homeworkExplain.cancel();
                }
            }
            pkgs.clear();
            pkgs = null;
        }
    }
}
