/*
 * Groups an AuthorInfo, a DiscInfo and a WritInfo with two int flags, and implements Parcelable.
 * Only chUnsetStatus and chCollectStatus are written to and read from a parcel, in that order, so
 * a copy rebuilt through CREATOR has all three nested objects null until they are set again. clear
 * drops the nested objects after letting DiscInfo clear itself.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class WricoursInfo implements Parcelable {

    private AuthorInfo authorInfo;
    private DiscInfo discInfo;
    private WritInfo writInfo;
    /**
     * These flags are separate from WritInfo's fields of the same names; setting one does not
     * change the other.
     */
    private int chUnsetStatus;
    private int chCollectStatus;

    /**
     * This is the only constructor. It reads the two ints in the order writeToParcel writes them.
     */
    protected WricoursInfo(Parcel in) {
        this.chUnsetStatus = in.readInt();
        this.chCollectStatus = in.readInt();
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

    public DiscInfo getDiscInfo() {
        return discInfo;
    }

    public void setDiscInfo(DiscInfo discInfo) {
        this.discInfo = discInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(chUnsetStatus);
        parcel.writeInt(chCollectStatus);
    }


    public WritInfo getWritInfo() {
        return writInfo;
    }

    public void setWritInfo(WritInfo writInfo) {
        this.writInfo = writInfo;
    }

    public static final Creator<WricoursInfo> CREATOR = new Creator<WricoursInfo>() {
        @Override
        public WricoursInfo createFromParcel(Parcel in) {
            return new WricoursInfo(in);
        }

        @Override
        public WricoursInfo[] newArray(int size) {
            return new WricoursInfo[size];
        }
    };

    public AuthorInfo getAuthorInfo() {
        return authorInfo;
    }

    public void setAuthorInfo(AuthorInfo authorInfo) {
        this.authorInfo = authorInfo;
    }

    /**
     * Afterwards getWritInfo, getAuthorInfo and getDiscInfo return null, while the two int flags
     * are kept. DiscInfo.clear runs only when discInfo is non-null, so calling this twice does no
     * extra work.
     */
    public void clear(){
        writInfo = null;
        authorInfo = null;
        if(discInfo != null){
            discInfo.clear();
            discInfo = null;
        }
    }
}
