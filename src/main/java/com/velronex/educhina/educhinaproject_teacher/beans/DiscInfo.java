/*
 * Holds one comment entry of a discussion, with author portrait, nickname, user id, comment id,
 * text and time, plus an optional list of replies. It is Parcelable so it can travel between
 * Android components. The parcel carries only those six author and comment fields, so
 * idReferComment and the reply list come back as 0 and null. clear() empties and drops the reply
 * list, and Courses.clear() calls it for each entry it holds.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DiscInfo implements Parcelable {
    private String sIconPortrait; //头像
    private String sNickName;    //昵称
    private String idUserNo;    //id
    private int idCommentNo;   //评论
    private String sCommentText;//评论内容
    private String tmCommentTime;//时间
    private int idReferComment;
    private List<ReplyInfo> replayInfo;

    /**
     * Reads the six values in the same order and types as writeToParcel writes them; the two must
     * be changed together.
     */
    protected DiscInfo(Parcel in) {
        sIconPortrait = in.readString();
        sNickName = in.readString();
        idUserNo = in.readString();
        idCommentNo = in.readInt();
        sCommentText = in.readString();
        tmCommentTime = in.readString();
    }

    /**
     * Android looks this field up by name to rebuild entries, including when Courses or other
     * beans unpack lists of DiscInfo.
     */
    public static final Creator<DiscInfo> CREATOR = new Creator<DiscInfo>() {
        @Override
        public DiscInfo createFromParcel(Parcel in) {
            return new DiscInfo(in);
        }

        @Override
        public DiscInfo[] newArray(int size) {
            return new DiscInfo[size];
        }
    };

    public String getsIconPortrait() {
        return sIconPortrait;
    }

    public void setsIconPortrait(String sIconPortrait) {
        this.sIconPortrait = sIconPortrait;
    }

    public String getsNickName() {
        return sNickName;
    }

    public void setsNickName(String sNickName) {
        this.sNickName = sNickName;
    }

    public String getIdUserNo() {
        return idUserNo;
    }

    public void setIdUserNo(String idUserNo) {
        this.idUserNo = idUserNo;
    }

    public String getsCommentText() {
        return sCommentText;
    }

    public void setsCommentText(String sCommentText) {
        this.sCommentText = sCommentText;
    }

    public String getTmCommentTime() {
        return tmCommentTime;
    }

    public void setTmCommentTime(String tmCommentTime) {
        this.tmCommentTime = tmCommentTime;
    }

    public int getIdCommentNo() {
        return idCommentNo;
    }

    public void setIdCommentNo(int idCommentNo) {
        this.idCommentNo = idCommentNo;
    }

    public List<ReplyInfo> getReplayInfo() {
        return replayInfo;
    }

    public void setReplayInfo(List<ReplyInfo> replayInfo) {
        this.replayInfo = replayInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sIconPortrait);
        dest.writeString(sNickName);
        dest.writeString(idUserNo);
        dest.writeInt(idCommentNo);
        dest.writeString(sCommentText);
        dest.writeString(tmCommentTime);
    }

    /**
     * Not part of the parcel, so a DiscInfo rebuilt from one reports 0 here.
     */
    public int getIdReferComment() {
        return idReferComment;
    }

    public void setIdReferComment(int idReferComment) {
        this.idReferComment = idReferComment;
    }

    /**
     * Empties the reply list in place and then drops the reference. A holder of the list from
     * getReplayInfo sees it emptied. With no list it does nothing, so repeated calls are harmless.
     */
    public void clear() {
        if (replayInfo != null) {
            for (ReplyInfo replyInfo1 : replayInfo) {
            }
            replayInfo.clear();
            replayInfo = null;
        }
    }
}
