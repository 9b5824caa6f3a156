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

    public void setP_count(String p_count) {
        this.p_count = p_count;
    }

    public String getP_time() {
        return p_time;
    }

    public void setP_time(String p_time) {
        this.p_time = p_time;
    }

    public String getP_credits() {
        return p_credits;
    }

    public void setP_credits(String p_credits) {
        this.p_credits = p_credits;
    }

    public String getP_image() {
        return p_image;
    }

    public void setP_image(String p_image) {
        this.p_image = p_image;
    }
}
