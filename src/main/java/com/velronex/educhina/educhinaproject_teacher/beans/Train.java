/*
 * Groups a textbook directory section: a name plus its TrainItem lessons in datas, which stays
 * null until setDatas is called.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import java.util.List;

/**
 * 同步课程（教材目录）
 */
public class Train {
    private String name;
    private List<TrainItem> datas;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<TrainItem> getDatas() {
        return datas;
    }

    public void setDatas(List<TrainItem> datas) {
        this.datas = datas;
    }
}
