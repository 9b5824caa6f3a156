/*
 * Holds one course record as a plain bean of strings and int counters, and makes it Parcelable so
 * it can move between Android components. Values arrive through the setters or through the Parcel
 * constructor. writeToParcel and that constructor must list the shared fields in the same order
 * and types, because a Parcel is read back by position. Only those shared fields travel in a
 * parcel. The rest, such as discInfo, pdfPath, courseIds or sAuthorName, come back at their
 * declared initial values. clear() is the one method that reaches into child objects: it empties
 * each DiscInfo before dropping the list.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;

import java.util.ArrayList;

public class Courses implements Parcelable {

    private String id;
    private String idLectNo;
    private String name;
    private String title;
    private String content;
    private String summary;
    /**
     * Int fields that start at -1 keep that value until a setter or the parcel constructor changes
     * it, so a getter returns -1 for a value that was never supplied.
     */
    private int uStatus = -1;
    private int lCount = -1;
    private int cCount = -1;
    private int sCount = -1;
    private int cStatus = -1;
    private String time;
    private String desc;
    /**
     * Comment entries for the course. They are not written to the parcel and are released by
     * clear().
     */
    private ArrayList<DiscInfo> discInfo;

    private String url;
    private String seq;
    /**
     * Has no initialiser, so it starts at 0 rather than -1, as do idMiclassNo and sPlayDuration.
     */
    private int size;
    private int isTeaching = -1;  //是否能报
    private int isCsattach = -1;
    private int isMiclass = -1;
    private int isWricous = -1;
    private String sTitle;       //课程标题
    private String tmCreateTime;    // 创建时间
    private String sFilePath;
    private String idDocNo;
    private int nCommentCount = -1;
    private int nLikedCount = -1;
    private int nStudyCount = -1;
    private String teachingId;
    private int isPractice = -1;

    /**
     * Kept only in memory; neither written to nor read from a parcel.
     */
    private ArrayList<String> courseIds;
    private int nViewCount = -1;

    private String pdfPath;//pdf地址
    private String pptPath;//ppt地址
    private int idMiclassNo;//备课id
    private int sPlayDuration;//总时长
    private int chUnsetStatus = -1;//改成非点赞状态
    private int chCollectStatus = -1;//改成收藏状态

    private String courseId;
    private String sIconPortrait;//教师头像
    private int vCount = -1;
    private String school;
    private String sAuthorName;

    /**
     * Reads 26 values, strings and ints interleaved, in exactly the order writeToParcel wrote
     * them. Adding, removing or reordering a read without the matching write shifts every later
     * field and yields wrong values or types. Fields not read here, such as isWricous, nViewCount
     * or chCollectStatus, keep their initialisers, so they report -1 on the rebuilt object.
     */
    protected Courses(Parcel in) {
        id = in.readString();
        idLectNo = in.readString();
        sTitle = in.readString();
        name = in.readString();
        sFilePath = in.readString();
        title = in.readString();
        content = in.readString();
        uStatus = in.readInt();
        desc = in.readString();
        time = in.readString();
        summary = in.readString();
        nCommentCount = in.readInt();
        nLikedCount = in.readInt();
        nStudyCount = in.readInt();
        tmCreateTime = in.readString();
        idDocNo = in.readString();
        lCount = in.readInt();
        cCount = in.readInt();
        sCount = in.readInt();
        cStatus = in.readInt();
        url = in.readString();
        seq = in.readString();
        size = in.readInt();
        isTeaching = in.readInt();
        isCsattach = in.readInt();
        isMiclass =in.readInt();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdLectNo() {
        return idLectNo;
    }

    public void setIdLectNo(String idLectNo) {
        this.idLectNo = idLectNo;
    }

    /**
     * Returns the stored name only when StringUtil.isNotEmpty accepts it. Otherwise it returns the
     * fixed placeholder 佚名, so screens get display text in place of the stored value.
     */
    public String getName() {
        if(StringUtil.isNotEmpty(name)){
            return name;
        }
        // Same placeholder that getsAuthorName falls back to.
        return "佚名";
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getuStatus() {
        return uStatus;
    }

    public void setuStatus(int uStatus) {
        this.uStatus = uStatus;
    }

    public int getlCount() {
        return lCount;
    }

    public void setlCount(int lCount) {
        this.lCount = lCount;
    }

    public int getcCount() {
        return cCount;
    }

    public void setcCount(int cCount) {
        this.cCount = cCount;
    }

    public int getcStatus() {
        return cStatus;
    }

    public void setcStatus(int cStatus) {
        this.cStatus = cStatus;
    }

    public ArrayList<DiscInfo> getDiscInfo() {
        return discInfo;
    }

    public void setDiscInfo(ArrayList<DiscInfo> discInfo) {
        this.discInfo = discInfo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getIsTeaching() {
        return isTeaching;
    }

    public void setIsTeaching(int isTeaching) {
        this.isTeaching = isTeaching;
    }

    public int getIsCsattach() {
        return isCsattach;
    }

    public void setIsCsattach(int isCsattach) {
        this.isCsattach = isCsattach;
    }

    public int getIsMiclass() {
        return isMiclass;
    }

    public void setIsMiclass(int isMiclass) {
        this.isMiclass = isMiclass;
    }

    public String getsTitle() {
        return sTitle;
    }

    public void setsTitle(String sTitle) {
        this.sTitle = sTitle;
    }

    public String getTmCreateTime() {
        return tmCreateTime;
    }

    public void setTmCreateTime(String tmCreateTime) {
        this.tmCreateTime = tmCreateTime;
    }

    public int getnCommentCount() {
        return nCommentCount;
    }

    public void setnCommentCount(int nCommentCount) {
        this.nCommentCount = nCommentCount;
    }

    public int getnLikedCount() {
        return nLikedCount;
    }

    public void setnLikedCount(int nLikedCount) {
        this.nLikedCount = nLikedCount;
    }

    public String getsFilePath() {
        return sFilePath;
    }

    public void setsFilePath(String sFilePath) {
        this.sFilePath = sFilePath;
    }

    public String getIdDocNo() {
        return idDocNo;
    }

    public void setIdDocNo(String idDocNo) {
        this.idDocNo = idDocNo;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getnStudyCount() {
        return nStudyCount;
    }

    public void setnStudyCount(int nStudyCount) {
        this.nStudyCount = nStudyCount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getsCount() {
        return sCount;
    }

    public void setsCount(int sCount) {
        this.sCount = sCount;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(idLectNo);
        parcel.writeString(sTitle);
        // Writes the raw field rather than getName(), so the 佚名 placeholder is never baked into
        // the parcel and an empty name stays empty after a round trip.
        parcel.writeString(name);
        parcel.writeString(sFilePath);
        parcel.writeString(title);
        parcel.writeString(content);
        parcel.writeInt(uStatus);
        parcel.writeString(desc);
        parcel.writeString(time);
        parcel.writeString(summary);
        parcel.writeInt(nCommentCount);
        parcel.writeInt(nLikedCount);
        parcel.writeInt(nStudyCount);
        parcel.writeString(tmCreateTime);
        parcel.writeString(idDocNo);
        parcel.writeInt(lCount);
        parcel.writeInt(cCount);
        parcel.writeInt(sCount);
        parcel.writeInt(cStatus);
        parcel.writeString(url);
        parcel.writeString(seq);
        parcel.writeInt(size);
        parcel.writeInt(isTeaching);
        parcel.writeInt(isCsattach);
        parcel.writeInt(isMiclass);
    }

    /**
     * Android finds this public static field by name to rebuild Courses. createFromParcel
     * delegates to the protected constructor, and newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<Courses> CREATOR = new Parcelable.Creator<Courses>() {
        @Override
        public Courses createFromParcel(Parcel in) {
            return new Courses(in);
        }

        @Override
        public Courses[] newArray(int size) {
            return new Courses[size];
        }
    };


    public int getIsWricous() {
        return isWricous;
    }

    public void setIsWricous(int isWricous) {
        this.isWricous = isWricous;
    }

    public String getTeachingId() {
        return teachingId;
    }

    public void setTeachingId(String teachingId) {
        this.teachingId = teachingId;
    }

    public int getIsPractice() {
        return isPractice;
    }

    public void setIsPractice(int isPractice) {
        this.isPractice = isPractice;
    }

    public ArrayList<String> getCourseIds() {
        return courseIds;
    }

    public void setCourseIds(ArrayList<String> courseIds) {
        this.courseIds = courseIds;
    }

    public int getnViewCount() {
        return nViewCount;
    }

    public void setnViewCount(int nViewCount) {
        this.nViewCount = nViewCount;
    }

    public String getPdfPath() {
        return pdfPath;
    }

    public void setPdfPath(String pdfPath) {
        this.pdfPath = pdfPath;
    }

    public String getPptPath() {
        return pptPath;
    }

    public void setPptPath(String pptPath) {
        this.pptPath = pptPath;
    }

    public int getIdMiclassNo() {
        return idMiclassNo;
    }

    public void setIdMiclassNo(int idMiclassNo) {
        this.idMiclassNo = idMiclassNo;
    }

    public int getsPlayDuration() {
        return sPlayDuration;
    }

    public void setsPlayDuration(int sPlayDuration) {
        this.sPlayDuration = sPlayDuration;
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

    public String getsIconPortrait() {
        return sIconPortrait;
    }

    public void setsIconPortrait(String sIconPortrait) {
        this.sIconPortrait = sIconPortrait;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public int getvCount() {
        return vCount;
    }

    public void setvCount(int vCount) {
        this.vCount = vCount;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getsAuthorName() {
        // Same fallback as getName. The placeholder replaces any author name that
        // StringUtil.isNotEmpty rejects, so the raw value is not returned from here.
        if(StringUtil.isNotEmpty(sAuthorName)){
            return sAuthorName;
        }
        return "佚名";
    }

    public void setsAuthorName(String sAuthorName) {
        this.sAuthorName = sAuthorName;
    }

    /**
     * Calls clear() on each DiscInfo, then empties the list in place, then drops the reference.
     * Because getDiscInfo hands out this same list object, any holder of it sees it emptied. A
     * second call finds discInfo null and does nothing.
     */
    public void clear() {
        if (discInfo != null) {
            for (DiscInfo discInfo1 : discInfo) {
                discInfo1.clear();
            }
            discInfo.clear();
            discInfo = null;
        }
    }
}
