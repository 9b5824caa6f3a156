/*
 * Holds one credit-detail entry that can only be read through getters: trade id, name, time and
 * credit as Strings, plus pay_type and buss_type int codes that are 0 when never filled.
 * trade_credit is text, so summing entries requires parsing.
 */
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

    public String getTrade_name() {
        return trade_name;
    }

    public String getTrade_time() {
        return trade_time;
    }

    public String getTrade_credit() {
        return trade_credit;
    }

    public int getPay_type() {
        return pay_type;
    }

    public int getBuss_type() {
        return buss_type;
    }
}
