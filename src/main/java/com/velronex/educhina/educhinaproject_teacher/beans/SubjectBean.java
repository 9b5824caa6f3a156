/*
 * Models one question with its standard and student answers and the teacher's marking, and passes
 * it between Android components through Parcelable and Java serialization. writeToParcel writes
 * the fields in a fixed order, the Parcel constructor reads them back in exactly that order, and
 * CREATOR hands each Parcel to that constructor. Composite questions nest child SubjectBean
 * objects in subjects, which are parcelled recursively through CREATOR and released recursively by
 * cancel.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 试题（作业、答题卡、批改）
 */
public class SubjectBean implements Parcelable, Serializable {
    /**
     * serial and seq start at -1 rather than 0, so -1 marks a number that was never assigned. A
     * parcel round trip keeps the -1 as it is.
     */
    private int serial = -1;// 序号
    private String subId;// 试题编号
    private String type;// 题型
    private int status;// 批改状态
    private int rrate;// 答题情况
    private int seq = -1;// 题号
    private String trunk;// 题干
    private String score;// 分值
    /**
     * myScore is a float while score is a String, so comparing a student's mark with the full
     * value means parsing score first.
     */
    private float myScore;// 得分
    private String title;// 复合题标题
    private String attachId;// 材料题编号
    private String attach;// 主观题图片
    private String outType;// 外层题型
    private String outSudId;// 外层试题编号
    private String materialTrunk;// 材料
    private String readingTitle;// 阅读题标题
    private String rightStatu;// 对错状态
    private int readPosition;// 阅读题位置
    private int outlineSeq;// 所属课件位置
    /**
     * answers and myanswers are written with writeTypedList and rebuilt with Answers.CREATOR, so
     * Answers must implement Parcelable.
     */
    private ArrayList<Answers> answers;// 标准答案
    private ArrayList<Answers> myanswers;// 学生答案
    private List<String> standardAnswers;// 标准答案（文字）
    /**
     * referAnswers holds untyped Objects and is written with writeList. Each element must be a
     * type that Parcel.writeValue supports, or writing fails at run time.
     */
    private List<Object> referAnswers;// 参考答案
    private ArrayList<String> analysis;// 解析
    private List<SubjectBean> subjects;// 复合题小题
    private String atxt;// 学生作答文字
    private ArrayList<String> apics;// 学生作答图片
    /**
     * tTxt is an Object parcelled through writeValue and readValue, so it may come back as any
     * supported type. Callers must check its type before using it.
     */
    private Object tTxt;// 老师文字点评
    private ArrayList<String> tpics;// 老师批改图片
    /**
     * taudio goes through writeList and readArrayList, so each AudioComment element is written
     * through Parcel.writeValue and must be a type it supports.
     */
    private ArrayList<AudioComment> taudio;// 老师语音点评
    /**
     * artAnalysis goes through writeSerializable and is cast back on read, so ArtAnalysis must be
     * Serializable.
     */
    private ArtAnalysis artAnalysis;// 作文批改结果

    public SubjectBean() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them. Adding, removing or reordering
     * a field on only one side shifts every later read, which corrupts the object or throws.
     */
    protected SubjectBean(Parcel in) {
        serial = in.readInt();
        subId = in.readString();
        type = in.readString();
        status = in.readInt();
        rrate = in.readInt();
        seq = in.readInt();
        trunk = in.readString();
        score = in.readString();
        myScore = in.readFloat();
        title = in.readString();
        attachId = in.readString();
        attach = in.readString();
        outType = in.readString();
        outSudId = in.readString();
        materialTrunk = in.readString();
        readingTitle = in.readString();
        rightStatu = in.readString();
        readPosition = in.readInt();
        outlineSeq = in.readInt();
        answers = in.createTypedArrayList(Answers.CREATOR);
        myanswers = in.createTypedArrayList(Answers.CREATOR);
        standardAnswers = in.createStringArrayList();
        // The SubjectBean class loader is passed so that custom element types can be resolved when
        // the untyped lists and tTxt are rebuilt.
        referAnswers = in.readArrayList(SubjectBean.class.getClassLoader());
        analysis = in.createStringArrayList();
        // Child questions are rebuilt through CREATOR, which calls this constructor again, so a
        // composite question and all its nested children are restored recursively.
        subjects = in.createTypedArrayList(SubjectBean.CREATOR);
        atxt = in.readString();
        apics = in.createStringArrayList();
        tTxt = in.readValue(SubjectBean.class.getClassLoader());
        tpics = in.createStringArrayList();
        taudio = in.readArrayList(SubjectBean.class.getClassLoader());
        // If null was written, readSerializable returns null and the cast also yields null.
        artAnalysis = (ArtAnalysis) in.readSerializable();
    }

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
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

    public float getMyScore() {
        return myScore;
    }

    public void setMyScore(float myScore) {
        this.myScore = myScore;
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

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public String getOutType() {
        return outType;
    }

    public void setOutType(String outType) {
        this.outType = outType;
    }

    public void setOutSudId(String outSudId) {
        this.outSudId = outSudId;
    }

    public String getMaterialTrunk() {
        return materialTrunk;
    }

    public void setMaterialTrunk(String materialTrunk) {
        this.materialTrunk = materialTrunk;
    }

    public String getReadingTitle() {
        return readingTitle;
    }

    public String getRightStatu() {
        return rightStatu;
    }

    public void setReadPosition(int readPosition) {
        this.readPosition = readPosition;
    }

    public int getOutlineSeq() {
        return outlineSeq;
    }

    public void setOutlineSeq(int outlineSeq) {
        this.outlineSeq = outlineSeq;
    }

    public ArrayList<Answers> getAnswers() {
        return answers;
    }

    public void setAnswers(ArrayList<Answers> answers) {
        this.answers = answers;
    }

    public ArrayList<Answers> getMyanswers() {
        return myanswers;
    }

    public void setMyanswers(ArrayList<Answers> myanswers) {
        this.myanswers = myanswers;
    }

    public List<String> getStandardAnswers() {
        return standardAnswers;
    }

    public void setStandardAnswers(List<String> standardAnswers) {
        this.standardAnswers = standardAnswers;
    }

    public List<Object> getReferAnswers() {
        return referAnswers;
    }

    public void setReferAnswers(List<Object> referAnswers) {
        this.referAnswers = referAnswers;
    }

    public ArrayList<String> getAnalysis() {
        return analysis;
    }

    public void setAnalysis(ArrayList<String> analysis) {
        this.analysis = analysis;
    }

    public List<SubjectBean> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<SubjectBean> subjects) {
        this.subjects = subjects;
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

    public ArrayList<AudioComment> getTaudio() {
        return taudio;
    }

    public void setTaudio(ArrayList<AudioComment> taudio) {
        this.taudio = taudio;
    }

    public ArtAnalysis getArtAnalysis() {
        return artAnalysis;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is a contract with the Parcel constructor: the scalar fields first, then the
        // answer, analysis and subject lists, then atxt, apics, tTxt, tpics and taudio, with
        // artAnalysis last.
        dest.writeInt(serial);
        dest.writeString(subId);
        dest.writeString(type);
        dest.writeInt(status);
        dest.writeInt(rrate);
        dest.writeInt(seq);
        dest.writeString(trunk);
        dest.writeString(score);
        dest.writeFloat(myScore);
        dest.writeString(title);
        dest.writeString(attachId);
        dest.writeString(attach);
        dest.writeString(outType);
        dest.writeString(outSudId);
        dest.writeString(materialTrunk);
        dest.writeString(readingTitle);
        dest.writeString(rightStatu);
        dest.writeInt(readPosition);
        dest.writeInt(outlineSeq);
        // writeTypedList accepts a null list, and the matching createTypedArrayList then returns
        // null, so a null answers list survives the round trip.
        dest.writeTypedList(answers);
        dest.writeTypedList(myanswers);
        dest.writeStringList(standardAnswers);
        dest.writeList(referAnswers);
        dest.writeStringList(analysis);
        dest.writeTypedList(subjects);
        dest.writeString(atxt);
        dest.writeStringList(apics);
        dest.writeValue(tTxt);
        dest.writeStringList(tpics);
        dest.writeList(taudio);
        dest.writeSerializable(artAnalysis);
    }

    /**
     * Android requires this field to be public, static and named CREATOR to rebuild instances. The
     * Parcel constructor also uses it for nested subjects.
     */
    public static final Creator<SubjectBean> CREATOR = new Creator<SubjectBean>() {
        @Override
        public SubjectBean createFromParcel(Parcel in) {
            return new SubjectBean(in);
        }

        @Override
        public SubjectBean[] newArray(int size) {
            return new SubjectBean[size];
        }
    };

    /**
     * 释放缓存：先释放小题，再清空列表
     */
    public void cancel() {
        // Recursion follows the nesting. For a parent with two children that each have one child,
        // cancel clears each child's list after its grandchild is cancelled, and clears the
        // parent's list last. A null subjects makes it a no-op.
        if (subjects != null) {
            for (SubjectBean subject : subjects) {
                if (subject != null) {
                    subject.cancel();
                }
            }
            // Only subjects is cleared; the answer, picture and audio lists keep their contents.
            subjects.clear();
        }
    }
}
