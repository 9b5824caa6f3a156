/*
 * One entry of the video category navigation: the category name, its num as a string, and a select
 * flag that a list can toggle to mark the current category.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

/**
 * 视频分类导航
 */
public class VideoGuide {
    private String num;
    private String categoryName;
    private boolean select;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
