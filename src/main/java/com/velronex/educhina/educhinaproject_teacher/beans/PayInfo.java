/*
 * Holds an order summary (id, name, date, payFlag, prices, count) together with the payment
 * request parameters payStr, appid, partnerid, prepayid, noncestr, timestamp, spackage and sign.
 * Only price and count have setters. Every other field can be read but not written through these
 * methods, so on a new instance those getters return null.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

/**
 * 订单及支付参数
 */
public class PayInfo {
    private String orderId;
    private String orderName;
    private String orderDate;
    private String payFlag;
    /**
     * price and totalPrice are Strings, so amounts need parsing before arithmetic. count is an int
     * and defaults to 0.
     */
    private String price;
    private String totalPrice;
    private int count;
    private String payStr;
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String spackage;
    private String sign;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderName() {
        return orderName;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getPayFlag() {
        return payFlag;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getPayStr() {
        return payStr;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSpackage() {
        return spackage;
    }

    public String getSign() {
        return sign;
    }
}
