/*
 * Holds one item's id, name, several count strings, an int credit, an image path and a
 * selectedCount. It can be stored by Realm and also passed between Android components as a Parcel.
 * The accessors and writeToParcel go through realmGet$/realmSet$, but the Parcel constructor
 * assigns the fields directly, so a parceled copy always comes back as a plain unmanaged object.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.PointListRealmProxyInterface;
import io.realm.RealmObject;

/**
 * 礼品
 */

public class PointList extends RealmObject implements Parcelable, PointListRealmProxyInterface {
    private String p_id;
    private String p_name;
    private String p_cur_sum;
    private String p_saled;
    private String p_sum;
    private int credit;
    private String p_image;
    /**
     * selectedCount starts at 1 rather than 0 on every new instance; the Parcel constructor then
     * overwrites it with the value that was written.
     */
    private int selectedCount = 1;

    /**
     * Public no-argument constructor, which Realm requires in order to create instances; it leaves
     * every field null or 0 except selectedCount.
     */
    public PointList() {
    }

    public String getP_id() {
        return realmGet$p_id();
    }

    public void setP_id(String p_id) {
        realmSet$p_id(p_id);
    }

    public String getP_name() {
        return realmGet$p_name();
    }

    public void setP_name(String p_name) {
        realmSet$p_name(p_name);
    }

    public String getP_cur_sum() {
        return realmGet$p_cur_sum();
    }

    public void setP_cur_sum(String p_cur_sum) {
        realmSet$p_cur_sum(p_cur_sum);
    }

    public String getP_saled() {
        return realmGet$p_saled();
    }

    public void setP_saled(String p_saled) {
        realmSet$p_saled(p_saled);
    }

    public String getP_sum() {
        return realmGet$p_sum();
    }

    public void setP_sum(String p_sum) {
        realmSet$p_sum(p_sum);
    }

    public int getCredit() {
        return realmGet$credit();
    }

    public void setCredit(int credit) {
        realmSet$credit(credit);
    }

    public String getP_image() {
        return realmGet$p_image();
    }

    public void setP_image(String p_image) {
        realmSet$p_image(p_image);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(realmGet$p_id());
        dest.writeString(realmGet$p_name());
        dest.writeString(realmGet$p_cur_sum());
        dest.writeString(realmGet$p_saled());
        dest.writeString(realmGet$p_sum());
        dest.writeInt(realmGet$credit());
        dest.writeInt(realmGet$selectedCount());
        dest.writeString(realmGet$p_image());
    }

    /**
     * Rebuilds an instance by reading in the same order that writeToParcel wrote. Because it
     * assigns fields directly, the result is unmanaged even when the source was a managed Realm
     * object.
     */
    protected PointList(Parcel in) {
        this.p_id = in.readString();
        this.p_name = in.readString();
        this.p_cur_sum = in.readString();
        this.p_saled = in.readString();
        this.p_sum = in.readString();
        this.credit = in.readInt();
        this.selectedCount = in.readInt();
        this.p_image = in.readString();
    }

    /**
     * Factory that the Parcelable mechanism uses to recreate objects; newArray returns an array of
     * the requested size holding only nulls.
     */
    public static final Creator<PointList> CREATOR = new Creator<PointList>() {
        @Override
        public PointList createFromParcel(Parcel source) {
            return new PointList(source);
        }

        @Override
        public PointList[] newArray(int size) {
            return new PointList[size];
        }
    };

    public int getSelectedCount() {
        return realmGet$selectedCount();
    }

    public void setSelectedCount(int selectedCount) {
        realmSet$selectedCount(selectedCount);
    }

    @Override
    public int realmGet$credit() {
        return credit;
    }

    @Override
    public String realmGet$p_cur_sum() {
        return p_cur_sum;
    }

    @Override
    public String realmGet$p_id() {
        return p_id;
    }

    @Override
    public String realmGet$p_image() {
        return p_image;
    }

    @Override
    public String realmGet$p_name() {
        return p_name;
    }

    @Override
    public String realmGet$p_saled() {
        return p_saled;
    }

    @Override
    public String realmGet$p_sum() {
        return p_sum;
    }

    @Override
    public int realmGet$selectedCount() {
        return selectedCount;
    }

    @Override
    public void realmSet$credit(int credit) {
        this.credit = credit;
    }

    @Override
    public void realmSet$p_cur_sum(String p_cur_sum) {
        this.p_cur_sum = p_cur_sum;
    }

    @Override
    public void realmSet$p_id(String p_id) {
        this.p_id = p_id;
    }

    @Override
    public void realmSet$p_image(String p_image) {
        this.p_image = p_image;
    }

    @Override
    public void realmSet$p_name(String p_name) {
        this.p_name = p_name;
    }

    @Override
    public void realmSet$p_saled(String p_saled) {
        this.p_saled = p_saled;
    }

    @Override
    public void realmSet$p_sum(String p_sum) {
        this.p_sum = p_sum;
    }

    @Override
    public void realmSet$selectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }
}
