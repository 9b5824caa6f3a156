/*
 * Describes one training video as a Serializable value: id, name, cover and video addresses,
 * price, prize, teacher name and school, and an isBuy code. cover, prize, tchName and tchSchool
 * have getters only.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import java.io.Serializable;

/**
 * 培训视频
 */
public class PxVideos implements Serializable {
    private int vId;
    private String name;
    private String cover;
    private String video;
    /**
     * price is a double and prize is a String. They are separate fields, so setPrice never changes
     * what getPrize returns.
     */
    private double price;
    private String prize;
    private String tchName;
    private String tchSchool;
    /**
     * isBuy is an int code that is 0 until setIsBuy runs.
     */
    private int isBuy;

    public int getvId() {
        return vId;
    }

    public void setvId(int vId) {
        this.vId = vId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getPrize() {
        return prize;
    }

    public String getTchName() {
        return tchName;
    }

    public String getTchSchool() {
        return tchSchool;
    }

    public int getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }
}
