/*
 * Holds nine int counters and flags for a question (like, view, collect, comment, assign and
 * answer counts, a weight score, and collect and unset statuses) and moves them across Android
 * Parcels. writeToParcel writes the nine ints and the Parcel constructor reads them back in the
 * same order. CREATOR lets Android invoke that constructor. TopicInfo's large constructor fills
 * one instance through the setters.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class TopicStatus  implements Parcelable{
    /**
     * chUnsetStatus : 0
     * chCollectStatus : 0
     * comentCnt : 0
     * collectCnt : 0
     * likeCnt : 0
     * viewCnt : 0
     * weightScore : 0
     * assignCnt : 0
     * answerCnt : 0
     */

    private int chUnsetStatus;
    /**
     * Every field defaults to 0, matching the sample values above. Each setter stores its argument
     * without any range check.
     */
    private int chCollectStatus;
    private int comentCnt;
    private int collectCnt;
    private int likeCnt;
    private int viewCnt;
    private int weightScore;
    private int assignCnt;
    private int answerCnt;

    /**
     * Android calls createFromParcel to rebuild an instance, and newArray to allocate an array of
     * null slots when reading typed arrays.
     */
    public static final Creator<TopicStatus> CREATOR = new Creator<TopicStatus>() {
        @Override
        public TopicStatus createFromParcel(Parcel in) {
            return new TopicStatus(in);
        }

        @Override
        public TopicStatus[] newArray(int size) {
            return new TopicStatus[size];
        }
    };

    /**
     * Reads the nine ints in exactly the order writeToParcel writes them. Reordering only one side
     * would shift the values; for example, likeCnt would receive what was written as collectCnt.
     */
    protected TopicStatus(Parcel in) {
        chUnsetStatus = in.readInt();
        chCollectStatus = in.readInt();
        comentCnt = in.readInt();
        collectCnt = in.readInt();
        likeCnt = in.readInt();
        viewCnt = in.readInt();
        weightScore = in.readInt();
        assignCnt = in.readInt();
        answerCnt = in.readInt();
    }

    public TopicStatus() {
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

    public int getComentCnt() {
        return comentCnt;
    }

    public void setComentCnt(int comentCnt) {
        this.comentCnt = comentCnt;
    }

    public int getCollectCnt() {
        return collectCnt;
    }

    public void setCollectCnt(int collectCnt) {
        this.collectCnt = collectCnt;
    }

    public int getLikeCnt() {
        return likeCnt;
    }

    public void setLikeCnt(int likeCnt) {
        this.likeCnt = likeCnt;
    }

    public int getViewCnt() {
        return viewCnt;
    }

    public void setViewCnt(int viewCnt) {
        this.viewCnt = viewCnt;
    }

    public int getWeightScore() {
        return weightScore;
    }

    public void setWeightScore(int weightScore) {
        this.weightScore = weightScore;
    }

    public int getAssignCnt() {
        return assignCnt;
    }

    public void setAssignCnt(int assignCnt) {
        this.assignCnt = assignCnt;
    }

    public int getAnswerCnt() {
        return answerCnt;
    }

    public void setAnswerCnt(int answerCnt) {
        this.answerCnt = answerCnt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this write order aligned with the Parcel constructor. A new field must be added at
        // the same position on both sides.
        dest.writeInt(chUnsetStatus);
        dest.writeInt(chCollectStatus);
        dest.writeInt(comentCnt);
        dest.writeInt(collectCnt);
        dest.writeInt(likeCnt);
        dest.writeInt(viewCnt);
        dest.writeInt(weightScore);
        dest.writeInt(assignCnt);
        dest.writeInt(answerCnt);
    }
}
