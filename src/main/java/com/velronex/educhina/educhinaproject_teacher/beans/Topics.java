/*
 * Holds one topic or work record as flat String and int fields with getters and setters, and
 * implements Parcelable so it can be passed between Android components. writeToParcel and the
 * Parcel constructor move 25 values in one fixed order, and CREATOR rebuilds an instance through
 * that constructor. keyId, userId, status and state are not part of the parcel, so a rebuilt copy
 * carries their initial values instead: 0, null, -1 and -1.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class Topics implements Parcelable {

    private int keyId;//单元作业自增id
    private String userId;//u_user_no
    private String workId;//单元作业workid
    private String subCnt;
    private String seq;
    private String unitId;
    private String title;
    private String img;
    /**
     * Starts at -1, but the Parcel constructor overwrites it with the int that was written, so a
     * parcelled copy keeps the sender's value.
     */
    private int chCollectStatus = -1;

    /**
     * Returned as the raw String; per the field note a value of "1" marks offline work with no
     * answers, so callers compare text rather than numbers.
     */
    public String getOfflineWork() {
        return offlineWork;
    }

    public void setOfflineWork(String offlineWork) {
        this.offlineWork = offlineWork;
    }

    /**
     * vCount, tCount and cCount start as "0", so their getters return a string before any setter
     * runs; the Parcel constructor replaces them with whatever was written, which is null if null
     * was written.
     */
    private String vCount = "0";
    private String tCount = "0";
    private String cCount = "0";
    private String sFileTitle;

    public String getIdTstfileNo() {
        return idTstfileNo;
    }

    public void setIdTstfileNo(String idTstfileNo) {
        this.idTstfileNo = idTstfileNo;
    }

    private String idTstfileNo;
    private String pId;
    private String pname;
    private String id;
    private String subsum;
    /**
     * Unlike vCount, tCount and cCount, lCount and sCount have no default and read as null until
     * set or read from a parcel.
     */
    private String lCount;
    private String sCount;
    /**
     * A plain int, so it reads 0 until set; it is parcelled with writeInt and readInt.
     */
    private int stuCnt;
    private String classId;//班级id
    private String sIconPortrait;//老师头像
    private String workName;
    /**
     * setStatus stores any int as given; nothing here checks that it stays within -1 to 1.
     */
    private int status = -1;//作业状态  -1(不存在) 0(未完成) 1(已完成)
    private String className;

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    private String endTime;//作业截止时间
    private String offlineWork;//作业是不是离线作业 1 = 离线无答案
    /**
     * Starts at -1 and is kept only in memory, because neither writeToParcel nor the Parcel
     * constructor touches it.
     */
    private int state = -1;

    /**
     * Leaves every field at its declared initial value; callers fill the fields through the
     * setters.
     */
    public Topics() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. The parcel carries no field
     * names, so moving, adding or removing one read without the matching write shifts every later
     * field onto the wrong value. Fields not read here keep their declared initial values, because
     * Java runs field initializers before this body.
     */
    protected Topics(Parcel in) {
        this.subCnt = in.readString();
        this.seq = in.readString();
        this.unitId = in.readString();
        this.title = in.readString();
        this.img = in.readString();
        this.sFileTitle = in.readString();
        this.idTstfileNo = in.readString();
        this.pId = in.readString();
        this.pname = in.readString();
        this.id = in.readString();
        this.subsum = in.readString();
        // The twelfth value is an int. It must stay between subsum and vCount to line up with the
        // writeInt call in writeToParcel.
        this.chCollectStatus = in.readInt();
        this.vCount = in.readString();
        this.tCount = in.readString();
        this.cCount = in.readString();
        this.lCount = in.readString();
        this.sCount = in.readString();
        this.stuCnt = in.readInt();
        this.classId = in.readString();
        this.sIconPortrait = in.readString();
        this.workName = in.readString();
        this.className = in.readString();
        this.workId = in.readString();
        this.endTime = in.readString();
        this.offlineWork = in.readString();
    }

    public int getKeyId() {
        return keyId;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public String getSubCnt() {
        return subCnt;
    }

    public void setSubCnt(String subCnt) {
        this.subCnt = subCnt;
    }

    public String getWorkName() {
        return workName;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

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

    public String getcCount() {
        return cCount;
    }

    public void setcCount(String cCount) {
        this.cCount = cCount;
    }

    public String getsFileTitle() {
        return sFileTitle;
    }

    public void setsFileTitle(String sFileTitle) {
        this.sFileTitle = sFileTitle;
    }

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getSubsum() {
        return subsum;
    }

    public void setSubsum(String subsum) {
        this.subsum = subsum;
    }

    public String getlCount() {
        return lCount;
    }

    public void setlCount(String lCount) {
        this.lCount = lCount;
    }

    public String getsCount() {
        return sCount;
    }

    public void setsCount(String sCount) {
        this.sCount = sCount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getChCollectStatus() {
        return chCollectStatus;
    }

    public void setChCollectStatus(int chCollectStatus) {
        this.chCollectStatus = chCollectStatus;
    }

    public int getStuCnt() {
        return stuCnt;
    }

    public void setStuCnt(int stuCnt) {
        this.stuCnt = stuCnt;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getsIconPortrait() {
        return sIconPortrait;
    }

    public void setsIconPortrait(String sIconPortrait) {
        this.sIconPortrait = sIconPortrait;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(subCnt);
        parcel.writeString(seq);
        parcel.writeString(unitId);
        parcel.writeString(title);
        parcel.writeString(img);
        parcel.writeString(sFileTitle);
        parcel.writeString(idTstfileNo);
        parcel.writeString(pId);
        parcel.writeString(pname);
        parcel.writeString(id);
        parcel.writeString(subsum);
        parcel.writeInt(chCollectStatus);
        parcel.writeString(vCount);
        parcel.writeString(tCount);
        parcel.writeString(cCount);
        parcel.writeString(lCount);
        parcel.writeString(sCount);
        parcel.writeInt(stuCnt);
        parcel.writeString(classId);
        parcel.writeString(sIconPortrait);
        parcel.writeString(workName);
        parcel.writeString(className);
        parcel.writeString(workId);
        parcel.writeString(endTime);
        parcel.writeString(offlineWork);

    }

    /**
     * Android looks up this static field by name to rebuild Topics objects. createFromParcel
     * delegates to the protected constructor, and newArray returns an array of nulls of the
     * requested size.
     */
    public static final Creator<Topics> CREATOR = new Creator<Topics>() {
        @Override
        public Topics createFromParcel(Parcel in) {
            return new Topics(in);
        }

        @Override
        public Topics[] newArray(int size) {
            return new Topics[size];
        }
    };

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
