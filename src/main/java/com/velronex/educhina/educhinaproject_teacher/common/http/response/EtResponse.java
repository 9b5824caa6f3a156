/*
 * Generic holder for the server's reply envelope. It carries a status code and message, a typed
 * single result in data, an untyped list payload in datas with its total count for paging, and a
 * share address.
 */
package com.velronex.educhina.educhinaproject_teacher.common.http.response;

/**
 * 说明：接口返回的数据
 * code小于0表示出错，-9999表示需要重新登录
 */
public class EtResponse<T> {
    private int code;
    private String msg;
    private T data;
    /**
     * datas is declared as Object, so each caller has to convert it to the list type it expects.
     */
    private Object datas;//列表数据
    private int totalCnt;//总条数
    private String shareUrl;//分享地址

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Object getDatas() {
        return datas;
    }

    public void setDatas(Object datas) {
        this.datas = datas;
    }

    public int getTotalCnt() {
        return totalCnt;
    }

    public void setTotalCnt(int totalCnt) {
        this.totalCnt = totalCnt;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
