/*
 * Outer wrapper of a network response. data is typed as Object because its form depends on flag,
 * so callers must check flag before decoding it.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import java.io.Serializable;

/**
 * 网络返回的外层数据：flag为1时data是压缩过的EtResponse字符串，为0时是原样的EtResponse字符串。
 * 检测更新地址返回的isUpdate、finishTime、url也放在这里。
 */
public class BaseEtResponse implements Serializable {
    /**
     * 1 means data must be decompressed before it is parsed as EtResponse; 0 means it can be
     * parsed as it is.
     */
    private int flag;
    private Object data;
    /**
     * isUpdate, finishTime and url come from the update check; the first two have no setters here.
     */
    private int isUpdate;//1：系统升级中
    private String finishTime;//升级预计完成时间
    private String url;//新版本安装包地址

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
