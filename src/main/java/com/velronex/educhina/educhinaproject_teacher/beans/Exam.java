/*
 * Parcelable exam layout holding the total score, a unit id string and the list of EditExam
 * modules. It can be put into an Intent or Bundle and rebuilt through CREATOR.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 试卷模块（各题型）及总分
 */
public class Exam implements Parcelable {
    private String score;
    private String unitIds;
    private ArrayList<EditExam> pkgs;

    public Exam() {
    }

    /**
     * Leaves pkgs null until setPkgs is called.
     */
    public Exam(String score, String unitIds) {
        this.score = score;
        this.unitIds = unitIds;
    }

    /**
     * Reads score, unitIds and pkgs in exactly the order writeToParcel writes them. Changing one
     * side without the other misreads every later field.
     */
    protected Exam(Parcel in) {
        score = in.readString();
        unitIds = in.readString();
        // Rebuilds the list with EditExam.CREATOR. It comes back null when a null list was
        // written.
        pkgs = in.createTypedArrayList(EditExam.CREATOR);
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getUnitIds() {
        return unitIds;
    }

    public void setUnitIds(String unitIds) {
        this.unitIds = unitIds;
    }

    public ArrayList<EditExam> getPkgs() {
        return pkgs;
    }

    public void setPkgs(ArrayList<EditExam> pkgs) {
        this.pkgs = pkgs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(score);
        dest.writeString(unitIds);
        dest.writeTypedList(pkgs);
    }

    public static final Creator<Exam> CREATOR = new Creator<Exam>() {
        @Override
        public Exam createFromParcel(Parcel in) {
            return new Exam(in);
        }

        @Override
        public Exam[] newArray(int size) {
            return new Exam[size];
        }
    };
}
