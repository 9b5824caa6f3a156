/*
 * Describes one courseware item under the extended resources tab. It holds counts of studies,
 * views, likes and comments, a title, description and raw text, a creation time, and an
 * sIconPortrait field of type DiscInfo. Five int flags record where the item belongs; each starts
 * at -1, a value outside the ones their comments list, so a flag never assigned can be told from
 * an explicit 0. Everything else is a plain field with a getter and setter and no logic between
 * them.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

/**
 * 资源 -- 扩展资源 -- 课件信息 bean
 */
public class LectInfo {
    /**
     * The -1 default fails both a test for 1 and a test for 0, so an unset item matches neither
     * branch of a 1/0 check.
     */
    private int isTeaching = -1; // 是否登录教师的资源 1 是 ；  0 否（课程资源）
    /**
     * Unlike the other flags, this one has three documented values, so a check for 1 alone misses
     * both the practice case and the all case; -1 is still the unset default.
     */
    private int isCsattach = -1; // 是否上课附件 1课件 ，  2 练习题   0全部
    private int isMiclass = -1; // 是否是微课  1 是微课课件的资源  0 资源页面
    private int isWricous = -1; // 是否是微课文字课件的资源  1 是微课文字课件文件的资源  0 资源页面
    private int isPractice = -1; // 是否是微课自由作业课件的资源  1 是微课自由作业课件的资源  0 资源页面

    /**
     * These counters start at 0, so 0 can mean either that none were recorded or that the value
     * was never set.
     */
    private int nStudyCount;
    private String desc;
    private int vCount;
    private int nViewCount;
    private String idLectNo;
    private int nLikedCount;
    private int nCommentCount;
    private String sTitle;// 作业名称
    private DiscInfo sIconPortrait;
    private String txtRawContent;
    private String teachingId;//课件id
    /**
     * The creation time is kept as a string in whatever format the source supplied; nothing here
     * parses it.
     */
    private String tmCreateTime;
    public String getTxtRawContent() {
        return txtRawContent;
    }

    public void setTxtRawContent(String txtRawContent) {
        this.txtRawContent = txtRawContent;
    }
    public DiscInfo getsIconPortrait() {
        return sIconPortrait;
    }
    public void setsIconPortrait(DiscInfo sIconPortrait) {
        this.sIconPortrait = sIconPortrait;
    }
    public String getIdLectNo() {
        return idLectNo;
    }

    public void setIdLectNo(String idLectNo) {
        this.idLectNo = idLectNo;
    }

    public int getnLikedCount() {
        return nLikedCount;
    }

    public void setnLikedCount(int nLikedCount) {
        this.nLikedCount = nLikedCount;
    }

    public int getnCommentCount() {
        return nCommentCount;
    }

    public void setnCommentCount(int nCommentCount) {
        this.nCommentCount = nCommentCount;
    }

    public String getsTitle() {
        return sTitle;
    }

    public void setsTitle(String sTitle) {
        this.sTitle = sTitle;
    }

    public String getTeachingId() {
        return teachingId;
    }

    public void setTeachingId(String teachingId) {
        this.teachingId = teachingId;
    }
    public int getIsTeaching() {
        return isTeaching;
    }
    public void setIsTeaching(int isTeaching) {
        this.isTeaching = isTeaching;
    }

    public int getIsCsattach() {
        return isCsattach;
    }

    public void setIsCsattach(int isCsattach) {
        this.isCsattach = isCsattach;
    }
    public int getIsMiclass() {
        return isMiclass;
    }

    public void setIsMiclass(int isMiclass) {
        this.isMiclass = isMiclass;
    }

    public int getnStudyCount() {
        return nStudyCount;
    }

    public void setnStudyCount(int nStudyCount) {
        this.nStudyCount = nStudyCount;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getvCount() {
        return vCount;
    }

    public void setvCount(int vCount) {
        this.vCount = vCount;
    }

    public int getIsWricous() {
        return isWricous;
    }

    public void setIsWricous(int isWricous) {
        this.isWricous = isWricous;
    }

    public int getnViewCount() {
        return nViewCount;
    }

    public void setnViewCount(int nViewCount) {
        this.nViewCount = nViewCount;
    }

    public int getIsPractice() {
        return isPractice;
    }

    public void setIsPractice(int isPractice) {
        this.isPractice = isPractice;
    }

    public String getTmCreateTime() {
        return tmCreateTime;
    }

    public void setTmCreateTime(String tmCreateTime) {
        this.tmCreateTime = tmCreateTime;
    }
}
