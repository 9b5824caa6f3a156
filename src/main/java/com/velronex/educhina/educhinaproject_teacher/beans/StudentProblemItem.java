/*
 * Models an item that can hold child items of the same type, forming a tree through the problems
 * list. As a Parcelable, writeToParcel writes the scalar fields in a fixed order and then the
 * child list, and the Parcel constructor reads them back in that order, recursing through CREATOR
 * for each child. cancel walks the same tree depth-first and empties every list it reaches.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 试题item
 */

public class StudentProblemItem implements Parcelable {

    /**
     * createTypedArrayList in the Parcel constructor calls this CREATOR for each child, so child
     * items are rebuilt recursively.
     */
    public static final Creator<StudentProblemItem> CREATOR = new Creator<StudentProblemItem>() {
        @Override
        public StudentProblemItem createFromParcel(Parcel in) {
            return new StudentProblemItem(in);
        }

        @Override
        public StudentProblemItem[] newArray(int size) {
            return new StudentProblemItem[size];
        }
    };

    /**
     * seq, serial and serail are three separate ints, each written and read on its own; setting
     * one never changes the others.
     */
    private int seq;
    private int serial;

    private int serail;

    private String subId;
    private int type;//item的类型
    private int status;

    private String realType;

    private int rrate;
    private String title;
    private String attachId;

    private String attachSeq;
    private List<StudentProblemItem> problems;

    /**
     * Leaves every field at its default: Strings and problems are null, and ints are 0.
     */
    public StudentProblemItem() {
        super();
    }

    /**
     * Read order must match writeToParcel exactly: realType, serial, serail, seq, subId, type,
     * status, rrate, title, attachId, attachSeq, then the child list. A null list written by
     * writeTypedList comes back as null.
     */
    public StudentProblemItem(Parcel in) {
        realType = in.readString();
        serial = in.readInt();
        serail = in.readInt();
        seq = in.readInt();
        subId = in.readString();
        type = in.readInt();
        status = in.readInt();
        rrate = in.readInt();
        title = in.readString();
        attachId = in.readString();
        attachSeq = in.readString();
        problems = in.createTypedArrayList(StudentProblemItem.CREATOR);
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

    public List<StudentProblemItem> getProblems() {
        return problems;
    }

    /**
     * Stores the given list reference, so a later cancel clears the caller's list too.
     */
    public void setProblems(List<StudentProblemItem> problems) {
        this.problems = problems;
    }

    public String getAttachSeq() {
        return attachSeq;
    }

    public void setAttachSeq(String attachSeq) {
        this.attachSeq = attachSeq;
    }

    public String getRealType() {
        return realType;
    }

    public void setRealType(String realType) {
        this.realType = realType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(realType);
        dest.writeInt(serial);
        dest.writeInt(serail);
        dest.writeInt(seq);
        dest.writeString(subId);
        dest.writeInt(type);
        dest.writeInt(status);
        dest.writeInt(rrate);
        dest.writeString(title);
        dest.writeString(attachId);
        dest.writeString(attachSeq);
        dest.writeTypedList(problems);
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getSerail() {
        return serail;
    }

    public void setSerail(int serail) {
        this.serail = serail;
    }

    /**
     * Clears the tree bottom-up: each non-null child cancels its own children before this list is
     * cleared, null entries are skipped, and a null list is left alone. For example, a root with
     * two children that each hold three items ends with all three lists empty.
     */
    public void cancel() {
        if (problems != null) {
            for (StudentProblemItem problem : problems) {
                if (problem != null) {
                    problem.cancel();
                }
            }
            problems.clear();
        }
    }
}
