/*
 * Holds one exchange record: product name, count, time, credits and image, all as Strings. Only
 * p_name and p_image have setters, and count and credits need parsing before any arithmetic.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

/**
 * 兑换记录
 */
public class TradeItem {
    private String p_name;
    private String p_count;
    private String p_time;
    private String p_credits;
    private String p_image;

    public String getP_name() {
        return p_name;
    }

    public void setP_name(String p_name) {
        this.p_name = p_name;
    }

    public String getP_count() {
        return p_count;
    }

    public String getP_time() {
        return p_time;
    }

    public String getP_credits() {
        return p_credits;
    }

    public String getP_image() {
        return p_image;
    }

    public void setP_image(String p_image) {
        this.p_image = p_image;
    }
}
