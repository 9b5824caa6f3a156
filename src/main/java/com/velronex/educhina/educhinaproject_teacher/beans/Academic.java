/*
 * Holds only the name of one academic journal category.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

/**
 * 学术刊物分类
 */
public class Academic {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
