/*
 * Holds one student's details plus two boolean flags and makes them Parcelable so an instance can
 * pass between Android components. writeToParcel and the Parcel constructor form a pair: the
 * constructor reads back exactly what writeToParcel wrote, in the same order. CREATOR is the entry
 * point Android uses to rebuild single instances and arrays.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class Student implements Parcelable {

    private String idStudentNo;
    private String sIconPortrait;
    private String sStudentName;
    private String sUserName;
    private String sSchoolName;
    private String sUserMobile;
    private String sValiCon;
    private String idClassNo;
    private String idClassName;

    /**
     * isSelect and isNewMsg default to false and travel through the parcel as one byte each.
     */
    private boolean isSelect;

    private boolean isNewMsg;

    private int chApproveStatus;

    public String getsValiCon() {
        return sValiCon;
    }

    public void setsValiCon(String sValiCon) {
        this.sValiCon = sValiCon;
    }

    /**
     * Android finds this field by the name CREATOR when unparcelling, so it must keep that name
     * and stay public static final.
     */
    public static final Creator<Student> CREATOR = new Creator<Student>() {
        @Override
        public Student createFromParcel(Parcel in) {
            return new Student(in);
        }

        @Override
        public Student[] newArray(int size) {
            return new Student[size];
        }
    };

    /**
     * Reads fields in the exact order writeToParcel writes them, starting with sValiCon; a change
     * on one side must be mirrored on the other, or values shift into the wrong fields. Because
     * this is the only constructor declared, new instances come from CREATOR or a subclass.
     */
    protected Student(Parcel in) {
        sValiCon = in.readString();
        idStudentNo = in.readString();
        sIconPortrait = in.readString();
        sStudentName = in.readString();
        sUserName = in.readString();
        sSchoolName = in.readString();
        sUserMobile = in.readString();
        chApproveStatus = in.readInt();
        idClassName = in.readString();
        idClassNo = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 written by writeToParcel.
        isSelect = in.readByte() != 0;
        isNewMsg = in.readByte() != 0;
    }

    public String getIdStudentNo() {
        return idStudentNo;
    }

    public void setIdStudentNo(String idStudentNo) {
        this.idStudentNo = idStudentNo;
    }

    public String getsIconPortrait() {
        return sIconPortrait;
    }

    public void setsIconPortrait(String sIconPortrait) {
        this.sIconPortrait = sIconPortrait;
    }

    public String getsStudentName() {
        return sStudentName;
    }

    public void setsStudentName(String sStudentName) {
        this.sStudentName = sStudentName;
    }

    public String getsUserName() {
        return sUserName;
    }

    public void setsUserName(String sUserName) {
        this.sUserName = sUserName;
    }

    public String getsSchoolName() {
        return sSchoolName;
    }

    public void setsSchoolName(String sSchoolName) {
        this.sSchoolName = sSchoolName;
    }

    public String getsUserMobile() {
        return sUserMobile;
    }

    public void setsUserMobile(String sUserMobile) {
        this.sUserMobile = sUserMobile;
    }

    public int getChApproveStatus() {
        return chApproveStatus;
    }

    public void setChApproveStatus(int chApproveStatus) {
        this.chApproveStatus = chApproveStatus;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isNewMsg() {
        return isNewMsg;
    }

    public void setNewMsg(boolean select) {
        isNewMsg = select;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: sValiCon, six more Strings, chApproveStatus as an int,
        // idClassName before idClassNo, then the two flags. Null Strings are written and read back
        // as null.
        dest.writeString(sValiCon);
        dest.writeString(idStudentNo);
        dest.writeString(sIconPortrait);
        dest.writeString(sStudentName);
        dest.writeString(sUserName);
        dest.writeString(sSchoolName);
        dest.writeString(sUserMobile);
        dest.writeInt(chApproveStatus);
        dest.writeString(idClassName);
        dest.writeString(idClassNo);
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeByte((byte) (isNewMsg ? 1 : 0));
    }

    public String getIdClassNo() {
        return idClassNo;
    }

    public void setIdClassNo(String idClassNo) {
        this.idClassNo = idClassNo;
    }

    public String getIdClassName() {
        return idClassName;
    }

    public void setIdClassName(String idClassName) {
        this.idClassName = idClassName;
    }

}
