/*
 * Describes one exercise paper for the free-homework preview: its URLs, number, title,
 * description, creation time, open status and score, held as plain fields behind getters and
 * setters. It implements Serializable so a whole instance can be passed or written out in one
 * piece. Every field is a String or an int, which Java serialization handles directly.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import java.io.Serializable;

/**
 * 自由作业预览 测试实体类
 */
public class FreeFile implements Serializable {
    private String freeFileUrl ; // 习题卷URL
    private String freeFileWithAnswersUrl ; // 带答案的习题卷URL地址
    private int freeFileNo;//题目卷编号
    private String freeFileTitle;//题目名称
    private String freeFileDesc;//题目描述
    private String createTime;//创建时间
    private int openStatus;// 开放状态
    /**
     * Score is kept as text here, unlike the float score in FreeFileBean, so any arithmetic on it
     * needs the caller to parse it first.
     */
    private String fileScore;// 分数
    /**
     * Starts at -1 rather than 0 so an icon that was never set can be told apart from one set to
     * 0. The other int fields start at 0.
     */
    private int icon = -1;

    public String getFreeFileWithAnswersUrl() {
        return freeFileWithAnswersUrl;
    }

    public void setFreeFileWithAnswersUrl(String freeFileWithAnswersUrl) {
        this.freeFileWithAnswersUrl = freeFileWithAnswersUrl;
    }

    public String getFreeFileUrl() {
        return freeFileUrl;
    }

    public void setFreeFileUrl(String freeFileUrl) {
        this.freeFileUrl = freeFileUrl;
    }

    public int getFreeFileNo() {
        return freeFileNo;
    }

    public void setFreeFileNo(int freeFileNo) {
        this.freeFileNo = freeFileNo;
    }

    public String getFreeFileTitle() {
        return freeFileTitle;
    }

    public void setFreeFileTitle(String freeFileTitle) {
        this.freeFileTitle = freeFileTitle;
    }

    public String getFreeFileDesc() {
        return freeFileDesc;
    }

    public void setFreeFileDesc(String freeFileDesc) {
        this.freeFileDesc = freeFileDesc;
    }

    public String getFileScore() {
        return fileScore;
    }

    public void setFileScore(String fileScore) {
        this.fileScore = fileScore;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
