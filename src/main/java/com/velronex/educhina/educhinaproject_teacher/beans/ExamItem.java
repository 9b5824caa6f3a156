/*
 * Holds one item of an exam section: name, level, description, branch number, display flag, order
 * and topic count, the chosen TopicInfo subjects and a list of ids. The constructor splits a
 * dash-joined ids string into the list. getIds() joins the list back into that form, while getId()
 * hands out the list itself. Everything except defaults travels in a parcel, with the Parcel
 * constructor and writeToParcel listing fields in the same order.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ExamItem implements Parcelable {
    private String level;
    private int show;
    private int seq;
    private String name;
    private String desc;
    private int branchNo;
    private int topicCount;

    private ArrayList<String> ids;

    private List<String> idName;//每一个id对应的name
    private List<TopicInfo> subjects;//存放的list

    private ExamStatus defaults;

    /**
     * Splits ids on "-" and keeps each piece in order, so "12-7-30" gives [12, 7, 30].
     * String.split drops trailing empty pieces, so "12-" gives [12], while "12--7" keeps an empty
     * middle entry. The list is created lazily inside the loop, so input yielding no pieces leaves
     * ids null rather than an empty list.
     */
    public ExamItem(String name, String level, String desc, String ids, int branchNo, int show, int seq, int topicCount) {
        this.name = name;
        this.level = level;
        this.desc = desc;
        this.branchNo = branchNo;
        this.show = show;
        this.seq = seq;
        this.topicCount = topicCount;
        if(StringUtil.isNotEmpty(ids)){
            String[] strArr = ids.split("-");
            for(String chapterId : strArr) {
                if(this.ids==null){
                    this.ids = new ArrayList<>();
                }
                this.ids.add(chapterId);
            }
        }
    }

    /**
     * Reads in the order writeToParcel writes. createStringArrayList and createTypedArrayList give
     * null for a list written as null, so a null ids, idName or subjects list stays null. defaults
     * is not parcelled and comes back null.
     */
    protected ExamItem(Parcel in) {
        level = in.readString();
        idName = in.createStringArrayList();
        subjects = in.createTypedArrayList(TopicInfo.CREATOR);
        name = in.readString();
        show = in.readInt();
        ids = in.createStringArrayList();
        seq = in.readInt();
        desc = in.readString();
        branchNo = in.readInt();
        topicCount = in.readInt();
    }

    public static final Creator<ExamItem> CREATOR = new Creator<ExamItem>() {
        @Override
        public ExamItem createFromParcel(Parcel in) {
            return new ExamItem(in);
        }

        @Override
        public ExamItem[] newArray(int size) {
            return new ExamItem[size];
        }
    };

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public List<String> getIdName() {
        return idName;
    }

    public void setIdName(List<String> idName) {
        this.idName = idName;
    }

    public List<TopicInfo> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<TopicInfo> subjects) {
        this.subjects = subjects;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    /**
     * Returns the live list, not a copy, so edits by the caller change this item; it may be null.
     */
    public ArrayList<String> getId() {
        return ids;
    }

    /**
     * Joins the entries with "-" between them and none after the last, giving "" when the list is
     * null or empty. Example: [12, 7, 30] gives "12-7-30", the inverse of the constructor's split.
     * The local ids shadows the field, hence this.ids for the list.
     */
    public String getIds(){
        String ids = "";
        if(this.ids!=null) {
            for (int i = 0; i < this.ids.size() ; i++) {
                if(i<this.ids.size()-1){
                    ids+= this.ids.get(i) + "-";
                }else{
                    ids+= this.ids.get(i);
                }
            }
        }
        return ids;
    }

    public void setIds(ArrayList<String> ids) {
        this.ids = ids;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getBranchNo() {
        return branchNo;
    }

    public void setBranchNo(int branchNo) {
        this.branchNo = branchNo;
    }

    public int getTopicCount() {
        return topicCount;
    }

    public void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }

    public ExamStatus getDefaults() {
        return defaults;
    }

    public void setDefaults(ExamStatus defaults) {
        this.defaults = defaults;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(level);
        dest.writeStringList(idName);
        dest.writeTypedList(subjects);
        dest.writeString(name);
        dest.writeInt(show);
        dest.writeStringList(ids);
        dest.writeInt(seq);
        dest.writeString(desc);
        dest.writeInt(branchNo);
        dest.writeInt(topicCount);
    }
}
