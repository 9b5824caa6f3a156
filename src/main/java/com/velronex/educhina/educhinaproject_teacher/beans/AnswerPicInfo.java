/*
 * Parcelable holder for an answer picture: a local file path, a URL, trunk and answer text, and a
 * content title. The no-argument constructor builds an empty object for setters. The Parcel
 * constructor and writeToParcel handle the parcelled fields in one fixed order, and CREATOR
 * connects them so Android can rebuild instances from a Parcel.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class AnswerPicInfo implements Parcelable {
    private String filePath;
    private String url;
    private String trunk;
    private String answers;
    private String contentTitle;

    /**
     * Android looks up this static CREATOR by name when it unparcels an AnswerPicInfo. newArray is
     * used for arrays of parcelled objects.
     */
    public static final Creator<AnswerPicInfo> CREATOR = new Creator<AnswerPicInfo>() {
        @Override
        public AnswerPicInfo createFromParcel(Parcel in) {
            return new AnswerPicInfo(in);
        }

        @Override
        public AnswerPicInfo[] newArray(int size) {
            return new AnswerPicInfo[size];
        }
    };

    public AnswerPicInfo() {
    }

    /**
     * Reads strings in exactly the order writeToParcel writes them: filePath, url, trunk, answers.
     * If either side is reordered, values land in the wrong fields.
     */
    public AnswerPicInfo(Parcel in) {
        this.filePath = in.readString();
        this.url = in.readString();
        this.trunk = in.readString();
        this.answers = in.readString();
    }


    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // same order as the Parcel constructor reads
        dest.writeString(filePath);
        dest.writeString(url);
        dest.writeString(trunk);
        dest.writeString(answers);
    }

    public String getTrunk() {
        return trunk;
    }

    public void setTrunk(String trunk) {
        this.trunk = trunk;
    }

    public String getAnswers() {
        return answers;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }
}
