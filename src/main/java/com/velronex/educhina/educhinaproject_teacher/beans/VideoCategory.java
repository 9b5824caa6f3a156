/*
 * Pairs an int category number with a category name, each stored and returned unchanged; an unset
 * number reads 0 and an unset name reads null.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

/**
 * 视频分类信息
 */
public class VideoCategory {
    private int idCategoryNo;
    private String categoryName;

    public int getIdCategoryNo() {
        return idCategoryNo;
    }

    public void setIdCategoryNo(int idCategoryNo) {
        this.idCategoryNo = idCategoryNo;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
