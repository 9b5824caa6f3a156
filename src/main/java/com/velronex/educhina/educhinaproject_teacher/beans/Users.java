/*
 * Holds one student's record (ids, name, three int status codes, a rate string, a portrait, a list
 * of StudentProblemItem objects and a list of answer picture paths) and implements Parcelable to
 * pass it between components. The Parcel constructor reads the eleven values in the order
 * writeToParcel writes them, and the item list is nested through StudentProblemItem.CREATOR.
 * cancel empties and drops both lists and lets each item cancel itself.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Users implements Parcelable {

    private String studentId;
    private String studentName;
    private String IdUserNo;
    private int correctStatus;
    private String tNStudentId;
    private int status;
    private String rrate;
    private String sIconPortrait;
    private ArrayList<StudentProblemItem> subjects;
    private int submitStatus;
    private ArrayList<String> answerPicPath;

    /**
     * This is the only constructor and it is protected, so code outside this package and its
     * subclasses gets instances through CREATOR. The two lists are built here as new ArrayList
     * objects rather than shared with the sender.
     */
    protected Users(Parcel in) {
        studentId = in.readString();
        studentName = in.readString();
        IdUserNo = in.readString();
        correctStatus = in.readInt();
        tNStudentId = in.readString();
        status = in.readInt();
        rrate = in.readString();
        sIconPortrait = in.readString();
        // Each entry is read by StudentProblemItem.CREATOR, which has to consume exactly what that
        // class's writeToParcel produced, because entries sit back to back in this parcel. A list
        // that was written as null comes back as null.
        subjects = in.createTypedArrayList(StudentProblemItem.CREATOR);
        submitStatus = in.readInt();
        answerPicPath = in.createStringArrayList();
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRrate() {
        return rrate;
    }

    public void setRrate(String rrate) {
        this.rrate = rrate;
    }

    public String getsIconPortrait() {
        return sIconPortrait;
    }

    public void setsIconPortrait(String sIconPortrait) {
        this.sIconPortrait = sIconPortrait;
    }

    public ArrayList<StudentProblemItem> getSubjects() {
        return subjects;
    }

    /**
     * Keeps the caller's list object itself, so a later cancel clears that same list for every
     * other holder of it.
     */
    public void setSubjects(ArrayList<StudentProblemItem> subjects) {
        this.subjects = subjects;
    }

    public int getSubmitStatus() {
        return submitStatus;
    }

    public void setSubmitStatus(int submitStatus) {
        this.submitStatus = submitStatus;
    }

    public String getIdUserNo() {
        return IdUserNo;
    }

    public void setIdUserNo(String idUserNo) {
        IdUserNo = idUserNo;
    }

    public int getCorrectStatus() {
        return correctStatus;
    }

    public void setCorrectStatus(int correctStatus) {
        this.correctStatus = correctStatus;
    }

    public String gettNStudentId() {
        return tNStudentId;
    }

    public void settNStudentId(String tNStudentId) {
        this.tNStudentId = tNStudentId;
    }

    public ArrayList<String> getAnswerPicPath() {
        return answerPicPath;
    }

    /**
     * Stores the caller's list object as given; cancel later empties it in place.
     */
    public void setAnswerPicPath(ArrayList<String> answerPicPath) {
        this.answerPicPath = answerPicPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(studentId);
        dest.writeString(studentName);
        dest.writeString(IdUserNo);
        dest.writeInt(correctStatus);
        dest.writeString(tNStudentId);
        dest.writeInt(status);
        dest.writeString(rrate);
        dest.writeString(sIconPortrait);
        dest.writeTypedList(subjects);
        dest.writeInt(submitStatus);
        dest.writeStringList(answerPicPath);
    }

    public static final Creator<Users> CREATOR = new Creator<Users>() {
        @Override
        public Users createFromParcel(Parcel in) {
            return new Users(in);
        }

        @Override
        public Users[] newArray(int size) {
            return new Users[size];
        }
    };


    /**
     * After this call getSubjects and getAnswerPicPath return null, and writing the object to a
     * parcel writes null lists. Null entries in subjects are skipped. A second call does nothing,
     * because both fields are already null.
     */
    public void cancel(){
        if(answerPicPath != null){
            answerPicPath.clear();
            answerPicPath = null;
        }
        if(subjects != null){
            for(StudentProblemItem item : subjects){
                if(item != null){
                    item.cancel();
                }
            }
            subjects.clear();
            subjects = null;
        }
    }
}
