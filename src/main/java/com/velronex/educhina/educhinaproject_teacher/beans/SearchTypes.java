/*
 * Holds one search result entry as counts and identifiers, with a getter and setter per field and
 * no other behaviour. Most values are Strings, while creditorditemCount and magcount are ints, so
 * the two groups behave differently when unset.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

public class SearchTypes {
    /**
     * String counts default to null, so a caller turning one into a number must check first;
     * Integer.parseInt(null), for example, throws NumberFormatException rather than giving 0.
     */
    private String count;
    /**
     * As an int this count defaults to 0 and can never be null, unlike the String counts around
     * it.
     */
    private int creditorditemCount;
    private String tstfileCount;
    /**
     * Like creditorditemCount, an int that reads 0 until set.
     */
    private int magcount;
    private String aCount;
    private String pCount;
    private String bCount;
    /**
     * gradeNo, lessonId, unitId and seq are Strings too, so any ordering through String.compareTo
     * is textual: "10" sorts before "9".
     */
    private String gradeNo;
    private String num;
    private String rCount;
    private String mCount;
    private String wCount;
    private String sCount;
    private String lessonId;
    private String cCount;
    private String seq;
    private String tCount;
    private String unitId;
    private String vCount;

    /**
     * Accessors for the one-letter-prefixed counts keep that letter lower case, as in getvCount
     * for vCount.
     */
    public String getvCount() {
        return vCount;
    }

    public void setvCount(String vCount) {
        this.vCount = vCount;
    }

    public String gettCount() {
        return tCount;
    }

    public void settCount(String tCount) {
        this.tCount = tCount;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getcCount() {
        return cCount;
    }

    public void setcCount(String cCount) {
        this.cCount = cCount;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getsCount() {
        return sCount;
    }

    public void setsCount(String sCount) {
        this.sCount = sCount;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getwCount() {
        return wCount;
    }

    public void setwCount(String wCount) {
        this.wCount = wCount;
    }

    public String getmCount() {
        return mCount;
    }

    public void setmCount(String mCount) {
        this.mCount = mCount;
    }

    public String getbCount() {
        return bCount;
    }

    public void setbCount(String bCount) {
        this.bCount = bCount;
    }

    public String getrCount() {
        return rCount;
    }

    public void setrCount(String rCount) {
        this.rCount = rCount;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getGradeNo() {
        return gradeNo;
    }

    public void setGradeNo(String gradeNo) {
        this.gradeNo = gradeNo;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public int getCreditorditemCount() {
        return creditorditemCount;
    }

    public void setCreditorditemCount(int creditorditemCount) {
        this.creditorditemCount = creditorditemCount;
    }

    public String getTstfileCount() {
        return tstfileCount;
    }

    public void setTstfileCount(String tstfileCount) {
        this.tstfileCount = tstfileCount;
    }

    public String getaCount() {
        return aCount;
    }

    public void setaCount(String aCount) {
        this.aCount = aCount;
    }

    public String getpCount() {
        return pCount;
    }

    public void setpCount(String pCount) {
        this.pCount = pCount;
    }

    public int getMagcount() {
        return magcount;
    }

    public void setMagcount(int magcount) {
        this.magcount = magcount;
    }
}
