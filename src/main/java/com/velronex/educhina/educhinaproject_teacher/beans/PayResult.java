/*
 * Wraps a payment outcome. The constructor copies resultStatus, result and memo from a raw string
 * map, and flag is set separately through setFlag.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import java.util.Map;

/**
 * 支付结果：支付宝 SDK 返回的 resultStatus/result/memo，或服务器返回的订单状态 flag
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;
    private int flag;

    /**
     * rawResult must not be null. A missing key leaves its field null, because Map.get returns
     * null for an absent key.
     */
    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMemo() {
        return memo;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
