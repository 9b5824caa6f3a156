/*
 * Describes one graded homework question: its identifiers, type, status, stem, score, difficulty,
 * standard and student answers, analysis, and the text, pictures and audio attached to it. A
 * composite question nests further instances of this class in subjects, and composite courseware
 * homework nests them in problems, so the type forms a tree. It can cross process boundaries as a
 * Parcelable or as a Serializable. On the parcel path, the Parcel constructor and writeToParcel
 * move twenty-three values in one fixed order. Fields left out of writeToParcel, such as answers,
 * myanswers, taudio, referAnswers, branchNo and outlineSeq, are not carried by the parcel and come
 * back at their defaults in a copy built by CREATOR.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 已批改作业情况列表 Bean
 */
public class HomeworkAnswerDetail implements Parcelable,Serializable {
    /**
     * Starts at -1, like seq, so an unset position differs from index 0. The Parcel constructor
     * overwrites both with whatever value was written.
     */
    private int serial = -1;
    private String subId;// 作业编号
    private int type;// 作业类型

    private List<String> standardAnswers;//标准答案
    private int status;// 作业状态
    private int rrate;
    private int seq = -1;// 作业序号
    private String trunk;// 作业主干
    private String score;// 作业分数
    private String diff;// 题目难度

    private ArrayList<HomeworkAnswer> answers;//答案集合 学生答案--标准答案集合

    private ArrayList<HomeworkAnswer> myanswers;//答案集合 标准答案--学生答案集合
    private List<String> suitbles;// 建议时间
    private List<String> knpoints;// 知识点
    private List<String> analysis;// 解析

    private List<HomeworkAnswerDetail> subjects;//复合题
    private String title;//复合题标题
    private String attachId;//主观作业ID 区分复合题

    private List<HomeworkAnswerDetail> problems;//复合课件作业嵌套复合题列表

    private String attach;//主观题作业图片
    /**
     * Zero-based index of the clicked sub-question inside a composite question, used to pick that
     * sub-question's picture. Its default of 0 is also the index of the first sub-question.
     */
    private int clickPosition;//标记点击的是复合题的第几个子题 区分复合题的图片(索引下标)
    private List<AudioComment> taudio;//试题录音

    private String atxt; //基础作业文字内容
    /**
     * Declared as ArrayList, as tpics is, because the Parcel constructor assigns the ArrayList
     * returned by createStringArrayList to it directly.
     */
    private ArrayList<String> apics; // 基础作业图片，分割


    /**
     * No-argument constructor for code that builds an instance and fills it through the setters;
     * every list starts null.
     */
    public HomeworkAnswerDetail() {
    }

    /**
     * Rebuilds an instance from a parcel in the same order writeToParcel wrote it. Nested subjects
     * and problems are read recursively through this class's own CREATOR. A list written as null
     * comes back null rather than empty, because Parcel marks a null list with a length of -1.
     */
    protected HomeworkAnswerDetail(Parcel in) {
        serial = in.readInt();
        subId = in.readString();
        type = in.readInt();
        status = in.readInt();
        rrate = in.readInt();
        seq = in.readInt();
        clickPosition = in.readInt();
        trunk = in.readString();
        score = in.readString();
        subjects = in.createTypedArrayList(HomeworkAnswerDetail.CREATOR);
        title = in.readString();
        attachId = in.readString();
        attach = in.readString();
        problems = in.createTypedArrayList(HomeworkAnswerDetail.CREATOR);
        diff = in.readString();
        suitbles = in.createStringArrayList();
        knpoints = in.createStringArrayList();
        analysis = in.createStringArrayList();
        standardAnswers = in.createStringArrayList();
        atxt = in.readString();
        apics = in.createStringArrayList();
        tTxt = in.readString();
        tpics = in.createStringArrayList();
    }

    public List<AudioComment> getTaudio() {
        return taudio;
    }

    public void setTaudio(List<AudioComment> taudio) {
        this.taudio = taudio;
    }

    public List<HomeworkAnswerDetail> getProblems() {
        return problems;
    }

    public void setProblems(List<HomeworkAnswerDetail> problems) {
        this.problems = problems;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAttachId() {
        return attachId;
    }

    public void setAttachId(String attachId) {
        this.attachId = attachId;
    }


    public List<String> getStandardAnswers() {
        return standardAnswers;
    }
    public void setStandardAnswers(List<String> standardAnswers) {
        this.standardAnswers = standardAnswers;
    }

    /**
     * Elements are plain Objects, so their type is whatever the caller stored; nothing here
     * converts them.
     */
    private List<Object> referAnswers;

    public List<Object> getReferAnswers() {
        return referAnswers;
    }

    public void setReferAnswers(List<Object> referAnswers) {
        this.referAnswers = referAnswers;
    }

    public String getAtxt() {
        return atxt;
    }

    public void setAtxt(String atxt) {
        this.atxt = atxt;
    }

    public ArrayList<String> getApics() {
        return apics;
    }

    public void setApics(ArrayList<String> apics) {
        this.apics = apics;
    }

    /**
     * Typed as Object, yet the parcel stores only its toString() form and reads it back with
     * readString. After a parcel round trip, gettTxt therefore returns a String even if another
     * type was set.
     */
    private Object tTxt;

    public Object gettTxt() {
        return tTxt;
    }

    public void settTxt(Object tTxt) {
        this.tTxt = tTxt;
    }

    public ArrayList<String> getTpics() {
        return tpics;
    }

    public void setTpics(ArrayList<String> tpics) {
        this.tpics = tpics;
    }

    private ArrayList<String> tpics;

    public int getSerial() {
        return serial;
    }

    public void setSerial(int serial) {
        this.serial = serial;
    }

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRrate() {
        return rrate;
    }

    public void setRrate(int rrate) {
        this.rrate = rrate;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getTrunk() {
        return trunk;
    }

    public void setTrunk(String trunk) {
        this.trunk = trunk;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getDiff() {
        return diff;
    }

    public void setDiff(String diff) {
        this.diff = diff;
    }

    public ArrayList<HomeworkAnswer> getAnswers() {
        return answers;
    }

    public void setAnswers(ArrayList<HomeworkAnswer> answers) {
        this.answers = answers;
    }

    public ArrayList<HomeworkAnswer> getMyanswers() {
        return myanswers;
    }

    public void setMyanswers(ArrayList<HomeworkAnswer> myanswers) {
        this.myanswers = myanswers;
    }

    public List<String> getSuitbles() {
        return suitbles;
    }

    public void setSuitbles(List<String> suitbles) {
        this.suitbles = suitbles;
    }

    public List<String> getKnpoints() {
        return knpoints;
    }

    public void setKnpoints(List<String> knpoints) {
        this.knpoints = knpoints;
    }

    public List<String> getAnalysis() {
        return analysis;
    }

    public void setAnalysis(List<String> analysis) {
        this.analysis = analysis;
    }

    public List<HomeworkAnswerDetail> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<HomeworkAnswerDetail> subjects) {
        this.subjects = subjects;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public int getClickPosition() {
        return clickPosition;
    }

    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the same twenty-three values the Parcel constructor reads, field for field and in
     * that order. For nested subjects and problems, writeTypedList runs each element's own
     * writeToParcel, so a deep composite question is flattened into one parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(serial);
        dest.writeString(subId);
        dest.writeInt(type);
        dest.writeInt(status);
        dest.writeInt(rrate);
        dest.writeInt(seq);
        dest.writeInt(clickPosition);
        dest.writeString(trunk);
        dest.writeString(score);
        dest.writeTypedList(subjects);
        dest.writeString(title);
        dest.writeString(attachId);
        dest.writeString(attach);
        dest.writeTypedList(problems);
        dest.writeString(diff);
        dest.writeStringList(suitbles);
        dest.writeStringList(knpoints);
        dest.writeStringList(analysis);
        dest.writeStringList(standardAnswers);
        dest.writeString(atxt);
        dest.writeStringList(apics);
        // must match the readString() for tTxt in the Parcel constructor
        dest.writeString(tTxt != null ? tTxt.toString() : null);
        dest.writeStringList(tpics);

    }

    /**
     * Used both by Android to rebuild instances and by the Parcel constructor itself for the
     * nested subjects and problems lists.
     */
    public static final Parcelable.Creator<HomeworkAnswerDetail> CREATOR = new Parcelable.Creator<HomeworkAnswerDetail>() {
        public HomeworkAnswerDetail createFromParcel(Parcel in) {
            return new HomeworkAnswerDetail(in);
        }

        public HomeworkAnswerDetail[] newArray(int size) {
            return new HomeworkAnswerDetail[size];
        }
    };

    private int branchNo ;

    public int getBranchNo() {
        return branchNo;
    }

    public void setBranchNo(int branchNo) {
        this.branchNo = branchNo;
    }

    private int outlineSeq ; // 试题所属课件位置

    public int getOutlineSeq() {
        return outlineSeq;
    }

    public void setOutlineSeq(int outlineSeq) {
        this.outlineSeq = outlineSeq;
    }
}
