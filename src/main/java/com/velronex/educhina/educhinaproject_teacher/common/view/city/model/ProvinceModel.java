/*
 * Holds a single name string set once in the constructor; both SAX handlers create one per
 * matching element.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view.city.model;

/**
 * 地区 / 年份选项（assets 中 xml 的一个条目）
 */
public class ProvinceModel {
    private String name;

    public ProvinceModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
