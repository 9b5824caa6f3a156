/*
 * Gathers the data for one course: Courses details, AuthorInfo, LectInfo, status ints, PdfInfo
 * entries, practice items and writing items. Only courseInfo, wricousInfo, chUnsetStatus and
 * chCollectStatus cross a Parcel, and writeToParcel and the Parcel constructor must handle them in
 * the same order. Every other field comes back as null or 0 after unparceling. clear() empties the
 * lists in place, clears nested objects and drops the references.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程学习
 */
public class CourseInfo implements Parcelable {

    private Courses courseInfo;
    private AuthorInfo authorInfo;
    private LectInfo lectInfo;
    private int chUnsetStatus;
    private int chCollectStatus;
    private String idNo;
    private int isClick;
    private String courseId;
    private List<PdfInfo> url;
    private ArrayList<WricoursInfo> wricousInfo;

    private WritInfo writInfo;

    private Courses miclassinfo;
    private List<PracticeInfo> practiceInfo;

    /**
     * The only declared constructor. It reads in exactly the order writeToParcel writes: the
     * Courses parcelable, the WricoursInfo list, then the two status ints. A null list written by
     * writeTypedList comes back as null here.
     */
    protected CourseInfo(Parcel in) {
        courseInfo = in.readParcelable(Courses.class.getClassLoader());
        wricousInfo = in.createTypedArrayList(WricoursInfo.CREATOR);
        chUnsetStatus = in.readInt();
        chCollectStatus = in.readInt();
    }

    /**
     * Android needs this static CREATOR field to rebuild instances from a Parcel; newArray just
     * allocates an empty array of the requested size.
     */
    public static final Creator<CourseInfo> CREATOR = new Creator<CourseInfo>() {
        @Override
        public CourseInfo createFromParcel(Parcel in) {
            return new CourseInfo(in);
        }

        @Override
        public CourseInfo[] newArray(int size) {
            return new CourseInfo[size];
        }
    };

    public Courses getCourseInfo() {
        return courseInfo;
    }

    public void setCourseInfo(Courses courseInfo) {
        this.courseInfo = courseInfo;
    }

    public AuthorInfo getAuthorInfo() {
        return authorInfo;
    }

    public void setAuthorInfo(AuthorInfo authorInfo) {
        this.authorInfo = authorInfo;
    }

    public LectInfo getLectInfo() {
        return lectInfo;
    }

    public void setLectInfo(LectInfo lectInfo) {
        this.lectInfo = lectInfo;
    }

    public int getChUnsetStatus() {
        return chUnsetStatus;
    }

    public void setChUnsetStatus(int chUnsetStatus) {
        this.chUnsetStatus = chUnsetStatus;
    }

    public int getChCollectStatus() {
        return chCollectStatus;
    }

    public void setChCollectStatus(int chCollectStatus) {
        this.chCollectStatus = chCollectStatus;
    }

    public List<PdfInfo> getUrl() {
        return url;
    }

    public void setUrl(List<PdfInfo> url) {
        this.url = url;
    }

    public List<PracticeInfo> getPracticeInfo() {
        return practiceInfo;
    }

    public void setPracticeInfo(List<PracticeInfo> practiceInfo) {
        this.practiceInfo = practiceInfo;
    }

    public ArrayList<WricoursInfo> getWricousInfo() {
        return wricousInfo;
    }

    public void setWricousInfo(ArrayList<WricoursInfo> wricousInfo) {
        this.wricousInfo = wricousInfo;
    }

    public WritInfo getWritInfo() {
        return writInfo;
    }

    public void setWritInfo(WritInfo writInfo) {
        this.writInfo = writInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is part of the format. Changing it, or adding a field here, needs the same
        // change in the Parcel constructor, or values are read into the wrong fields.
        dest.writeParcelable(courseInfo, flags);
        dest.writeTypedList(wricousInfo);
        dest.writeInt(chUnsetStatus);
        dest.writeInt(chCollectStatus);
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public int getIsClick() {
        return isClick;
    }

    public void setIsClick(int isClick) {
        this.isClick = isClick;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public Courses getMiclassinfo() {
        return miclassinfo;
    }

    public void setMiclassinfo(Courses miclassinfo) {
        this.miclassinfo = miclassinfo;
    }

    /**
     * Lists are emptied in place, so any other holder of the same list object also sees it empty,
     * while miclassinfo, courseInfo, authorInfo and lectInfo become null. Calling it again does no
     * harm, because each step checks for null first or finds an empty list.
     */
    public void clear() {
        if (this.url!=null){
            for (PdfInfo pif : this.url){
            }
            this.url.clear();
        }
        if (this.practiceInfo!=null){
            // clear() is called on each element before the list is emptied, so a null element here
            // would throw a NullPointerException.
            for (PracticeInfo pcf : this.practiceInfo){
                pcf.clear();
            }
            this.practiceInfo.clear();
        }
        if (wricousInfo!=null){
            for (WricoursInfo pcf : this.wricousInfo){
                pcf.clear();
            }
            this.wricousInfo.clear();
        }
        if(miclassinfo!=null){
            miclassinfo.clear();
            miclassinfo = null;
        }
        if(courseInfo!=null){
            courseInfo.clear();
            courseInfo = null;
        }
        this.authorInfo = null;
        this.lectInfo = null;
    }
}
