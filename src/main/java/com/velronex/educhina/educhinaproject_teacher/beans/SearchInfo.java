/*
 * Holds one search record as an int id and its search text.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

/**
 * 搜索记录 / 筛选条件
 */
public class SearchInfo {
    private int id;
    private String searchContent;

    /**
     * The no-argument constructor leaves id at 0 and searchContent null, while the two-argument
     * form sets both at once.
     */
    public SearchInfo() {
    }

    public SearchInfo(int id, String searchContent) {
        this.id = id;
        this.searchContent = searchContent;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }
}
