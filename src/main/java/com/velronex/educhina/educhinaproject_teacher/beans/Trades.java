package com.velronex.educhina.educhinaproject_teacher.beans;

/**
 * 积分明细
 */
public class Trades {
    private String trade_id;
    private String trade_name;
    private String trade_time;
    private String trade_credit;
    private int pay_type;
    private int buss_type;

    public String getTrade_id() {
        return trade_id;
    }

    public void setTrade_id(String trade_id) {
        this.trade_id = trade_id;
    }

    public String getTrade_name() {
        return trade_name;
    }

    public void setTrade_name(String trade_name) {
        this.trade_name = trade_name;
    }

    public String getTrade_time() {
        return trade_time;
    }

    public void setTrade_time(String trade_time) {
        this.trade_time = trade_time;
    }

    public String getTrade_credit() {
        return trade_credit;
    }

    public void setTrade_credit(String trade_credit) {
        this.trade_credit = trade_credit;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public int getBuss_type() {
        return buss_type;
    }

    public void setBuss_type(int buss_type) {
        this.buss_type = buss_type;
    }
}
