/*
 * One part of an exercise paper: its number, name, full and earned scores, status and its
 * SubjectBean questions. It can be passed as Parcelable or as Serializable. cancel releases each
 * question's cached data and then empties the list.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 习题卷的一个大题（部分）及其试题
 */
public class FreeFilePartsBean implements Parcelable, Serializable {
    private int branchNo;
    private String partName;
    /**
     * partScore and myPartScore are strings with getters only. myScore is a separate float, and
     * nothing here keeps myPartScore and myScore in step.
     */
    private String partScore;
    private String myPartScore;
    private float myScore;
    private int status;
    private List<SubjectBean> subjects;

    public FreeFilePartsBean() {
    }

    /**
     * The read order must match writeToParcel exactly: int, three strings, float, int, then the
     * typed list.
     */
    protected FreeFilePartsBean(Parcel in) {
        branchNo = in.readInt();
        partName = in.readString();
        partScore = in.readString();
        myPartScore = in.readString();
        myScore = in.readFloat();
        status = in.readInt();
        // After unparcelling, subjects is an ArrayList built with SubjectBean.CREATOR, or null
        // when a null list was written.
        subjects = in.createTypedArrayList(SubjectBean.CREATOR);
    }

    public int getBranchNo() {
        return branchNo;
    }

    public void setBranchNo(int branchNo) {
        this.branchNo = branchNo;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public String getPartScore() {
        return partScore;
    }

    public String getMyPartScore() {
        return myPartScore;
    }

    public float getMyScore() {
        return myScore;
    }

    public void setMyScore(float myScore) {
        this.myScore = myScore;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<SubjectBean> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<SubjectBean> subjects) {
        this.subjects = subjects;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(branchNo);
        dest.writeString(partName);
        dest.writeString(partScore);
        dest.writeString(myPartScore);
        dest.writeFloat(myScore);
        dest.writeInt(status);
        dest.writeTypedList(subjects);
    }

    public static final Creator<FreeFilePartsBean> CREATOR = new Creator<FreeFilePartsBean>() {
        @Override
        public FreeFilePartsBean createFromParcel(Parcel in) {
            return new FreeFilePartsBean(in);
        }

        @Override
        public FreeFilePartsBean[] newArray(int size) {
            return new FreeFilePartsBean[size];
        }
    };

    /**
     * 释放缓存：先释放每道题，再清空列表
     */
    public void cancel() {
        // A null list and null entries are skipped. Afterwards the same list object is empty, not
        // null, so getSubjects returns an empty list.
        if (subjects != null) {
            for (SubjectBean subject : subjects) {
                if (subject != null) {
                    subject.cancel();
                }
            }
            // Cleared only after every element has been cancelled. Lists passed to setSubjects
            // must be modifiable, because clear() throws UnsupportedOperationException on
            // fixed-size lists such as Arrays.asList.
            subjects.clear();
        }
    }
}
