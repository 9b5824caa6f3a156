/*
 * Forms a tree of knowledge points: each node has an id, a name and child nodes of the same type
 * in datas.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import java.util.List;

/**
 * 知识点树
 */
public class SelectTopic {
    private String id;
    private String name;
    /**
     * datas is either null or empty when a node has no children, so a tree walk must check for
     * null before iterating.
     */
    private List<SelectTopic> datas;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SelectTopic> getDatas() {
        return datas;
    }

    public void setDatas(List<SelectTopic> datas) {
        this.datas = datas;
    }
}
