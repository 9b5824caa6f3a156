/*
 * Carries an exercise paper's category, size, titles, description, scores, exam length, unit ids
 * and list of parts. It can be sent through an Android Parcel or through Java serialization. The
 * parcel path covers only the scalar fields: writeToParcel writes eight values and the Parcel
 * constructor reads them back in the same order. unitIds and freeFileParts are left out of the
 * parcel, so a copy made by CREATOR starts with both null. cancel walks the parts and empties both
 * lists once the holder is done with the paper.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *  习题卷  Bean
 */
public class FreeFileBean implements Parcelable,Serializable {

    private String freeFileCate;
    private int paperSize;
    private String freeFileTitle;
    private String freeFileTitleSub;
    private String freeFileDesc;
    private float fileScore;
    private float totalScore;
    private String exameTimelength;
    private List<Integer> unitIds ;
    private ArrayList<FreeFilePartsBean> freeFileParts;

    /**
     * This is the only constructor, and CREATOR uses it. It reads the fields in exactly the order
     * writeToParcel writes them, so a field added to one must be added at the same position in the
     * other. Otherwise every later value is read from the wrong slot.
     */
    protected FreeFileBean(Parcel in) {
        freeFileCate = in.readString();
        paperSize = in.readInt();
        freeFileTitle = in.readString();
        freeFileTitleSub = in.readString();
        freeFileDesc = in.readString();
        fileScore = in.readFloat();
        totalScore = in.readFloat();
        exameTimelength = in.readString();
    }

    public List<Integer> getUnitIds() {
        return unitIds;
    }

    public void setUnitIds(List<Integer> unitIds) {
        this.unitIds = unitIds;
    }

    public String getFreeFileCate() {
        return freeFileCate;
    }

    public void setFreeFileCate(String freeFileCate) {
        this.freeFileCate = freeFileCate;
    }

    public int getPaperSize() {
        return paperSize;
    }

    public void setPaperSize(int paperSize) {
        this.paperSize = paperSize;
    }

    public String getFreeFileTitle() {
        return freeFileTitle;
    }

    public void setFreeFileTitle(String freeFileTitle) {
        this.freeFileTitle = freeFileTitle;
    }

    public String getFreeFileTitleSub() {
        return freeFileTitleSub;
    }

    public void setFreeFileTitleSub(String freeFileTitleSub) {
        this.freeFileTitleSub = freeFileTitleSub;
    }

    public String getFreeFileDesc() {
        return freeFileDesc;
    }

    public void setFreeFileDesc(String freeFileDesc) {
        this.freeFileDesc = freeFileDesc;
    }

    public float getFileScore() {
        return fileScore;
    }

    public void setFileScore(float fileScore) {
        this.fileScore = fileScore;
    }

    public String getExameTimelength() {
        return exameTimelength;
    }

    public void setExameTimelength(String exameTimelength) {
        this.exameTimelength = exameTimelength;
    }

    public ArrayList<FreeFilePartsBean> getFreeFileParts() {
        return freeFileParts;
    }

    public void setFreeFileParts(ArrayList<FreeFilePartsBean> freeFileParts) {
        this.freeFileParts = freeFileParts;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(float totalScore) {
        this.totalScore = totalScore;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(freeFileCate);
        dest.writeInt(paperSize);
        dest.writeString(freeFileTitle);
        dest.writeString(freeFileTitleSub);
        dest.writeString(freeFileDesc);
        dest.writeFloat(fileScore);
        dest.writeFloat(totalScore);
        dest.writeString(exameTimelength);
    }

    public static final Creator<FreeFileBean> CREATOR = new Creator<FreeFileBean>() {
        @Override
        public FreeFileBean createFromParcel(Parcel in) {
            return new FreeFileBean(in);
        }

        @Override
        public FreeFileBean[] newArray(int size) {
            return new FreeFileBean[size];
        }
    };

    /**
     * Releases the nested data: each non-null part runs its own cancel first, then each list is
     * cleared and its field set to null. The setters store the caller's list itself, so clear also
     * empties that list for anyone else still holding it. Calling cancel again finds both fields
     * null and does nothing.
     */
    public void cancel() {
        if (unitIds != null) {
            unitIds.clear();
            unitIds = null;
        }

        if (freeFileParts != null) {

            for (FreeFilePartsBean freeFilePart : freeFileParts) {
                if (freeFilePart != null) {
                    freeFilePart.cancel();
                }
            }
            freeFileParts.clear();
            freeFileParts = null;
        }

    }
}
