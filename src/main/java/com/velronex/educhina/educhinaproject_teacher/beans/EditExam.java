/*
 * Describes one section of an exam being edited: a name, branch, score total and topic count,
 * together with its ExamItem entries, ExamStatus defaults and editing flags. Three constructors
 * fill different subsets. The empty one keeps the field initialisers. The six-argument one adds
 * exam type and position. The nine-argument one records keys, desc, seq and the two reference
 * counts. Only seven fields cross a parcel. isAver() compares the current topic and point counts
 * against topicChangeCount and count and reports whether either differs.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;

import java.util.List;

public class EditExam implements Parcelable {

    /**
     * Strings start empty and distribution_type starts at 1. The Parcel constructor overwrites
     * name and topicDescribe with whatever was written, while desc and keys keep their initial
     * values.
     */
    private String name = "";
    private int branch;
    private int examType;//包括试卷和考试
    private String topicDescribe = "";
    private int pointCount = 0;
    private int distribution_type = 1;
    private int topicCount = 0;
    private int remainder = 0;
    private float everPoint = 0;
    private String desc = "";
    private String keys;
    private boolean isChange;
    private boolean isNew;
    private int position;
    private int count;
    private int topicChangeCount;


    private List<ExamItem> classes;
    private int seq;

    private ExamStatus defaults;

    public EditExam(){}

    /**
     * Reads the seven parcelled fields in writeToParcel's order. examType comes last on both sides
     * even though it is declared second. Everything else (desc, keys, seq, classes, defaults,
     * position, count, topicChangeCount and the two flags) keeps its initialiser.
     */
    protected EditExam(Parcel in) {
        name = in.readString();
        branch = in.readInt();
        topicDescribe = in.readString();
        pointCount = in.readInt();
        distribution_type = in.readInt();
        topicCount = in.readInt();
        examType = in.readInt();
    }

    /**
     * Leaves seq, count and topicChangeCount at 0, so isAver() returns true here whenever
     * topicCount or pointCount is nonzero.
     */
    public EditExam(String name, int branch, int topicCount, int examType, int pointCount, int position) {
        this.name = name;
        this.branch = branch;
        this.topicCount = topicCount;
        this.examType = examType;
        this.pointCount = pointCount;
        this.position = position;
    }

    /**
     * totalScore lands in pointCount and topicChangeCout in topicChangeCount. Together with count,
     * these set up the pairs that isAver() compares; passing equal values makes it start out
     * false.
     */
    public EditExam(String name, int branch, int totalScore, int seq, int topicCount, String keys, String desc, int count, int topicChangeCout) {
        this.name = name;
        this.branch = branch;
        this.pointCount = totalScore;
        this.seq = seq;
        this.topicCount = topicCount;
        this.keys = keys;
        this.desc = desc;
        this.count = count;
        this.topicChangeCount = topicChangeCout;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTopicDescribe() {
        return topicDescribe;
    }

    public void setTopicDescribe(String topicDescribe) {
        this.topicDescribe = topicDescribe;
    }

    public int getPointCount() {
        return pointCount;
    }

    public void setPointCount(int pointCount) {
        this.pointCount = pointCount;
    }

    public int getDistribution_type() {
        return distribution_type;
    }

    public void setDistribution_type(int distribution_type) {
        this.distribution_type = distribution_type;
    }

    public int getTopicCount() {
        return topicCount;
    }

    public void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }

    public int getBranch() {
        return branch;
    }

    public void setBranch(int branch) {
        this.branch = branch;
    }

    public int getExamType() {
        return examType;
    }

    public void setExamType(int examType) {
        this.examType = examType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(branch);
        dest.writeString(topicDescribe);
        dest.writeInt(pointCount);
        dest.writeInt(distribution_type);
        dest.writeInt(topicCount);
        dest.writeInt(examType);
    }

    public static final Parcelable.Creator<EditExam> CREATOR = new Parcelable.Creator<EditExam>() {
        @Override
        public EditExam createFromParcel(Parcel in) {
            return new EditExam(in);
        }

        @Override
        public EditExam[] newArray(int size) {
            return new EditExam[size];
        }
    };

    public float getEverPoint() {
        return everPoint;
    }

    public void setEverPoint(float everPoint) {
        this.everPoint = everPoint;
    }

    public int getRemainder() {
        return remainder;
    }

    public void setRemainder(int remainder) {
        this.remainder = remainder;
    }

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean change) {
        isChange = change;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<ExamItem> getClasses() {
        return classes;
    }

    public void setClasses(List<ExamItem> classes) {
        this.classes = classes;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getDesc() {
        // Returns desc only when StringUtil.isNotEmpty accepts it and an empty string otherwise,
        // so callers get "" in place of any rejected value.
        if(StringUtil.isNotEmpty(desc)){
            return desc;
        }
        return "";
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public ExamStatus getDefaults() {
        return defaults;
    }

    public void setDefaults(ExamStatus defaults) {
        this.defaults = defaults;
    }

    public String getKeys() {
        return keys;
    }

    public void setKeys(String keys) {
        this.keys = keys;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTopicChangeCount() {
        return topicChangeCount;
    }

    public void setTopicChangeCount(int topicChangeCount) {
        this.topicChangeCount = topicChangeCount;
    }

    /**
     * Returns true when either pair differs: topicCount against topicChangeCount, or pointCount
     * against count. Example: built with totalScore 100, topicCount 10, count 100 and
     * topicChangeCout 10, both pairs match and it returns false. After setPointCount(90), 90
     * differs from 100 and it returns true. With the empty constructor all four are 0, so it
     * returns false.
     */
    public boolean isAver(){
        if(getTopicCount() != getTopicChangeCount() ||getPointCount() != getCount()){
            return true;
        }
        return false;
    }
}
