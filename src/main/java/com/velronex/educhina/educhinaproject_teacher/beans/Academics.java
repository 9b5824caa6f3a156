/*
 * Plain holder for one journal entry: code, topic, description, picture, date, link and a load
 * flag. load is read and written by callers, and this class attaches no behaviour to it.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

/**
 * 期刊（学术刊物）
 */
public class Academics {
    private String code;
    /**
     * toptic and pic have getters but no setters in this class.
     */
    private String toptic;
    private String desc;
    private String pic;
    private String date;
    private String url;
    private boolean load;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getToptic() {
        return toptic;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPic() {
        return pic;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isLoad() {
        return load;
    }

    public void setLoad(boolean load) {
        this.load = load;
    }
}
