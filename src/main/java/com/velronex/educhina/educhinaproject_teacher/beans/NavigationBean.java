/*
 * Holds a school's banner images: idSchoolNo, the sPicpathEdition number and the banner list. Only
 * idSchoolNo has a setter, and banners may be null, so callers must check it before iterating.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import java.util.List;

/**
 * 导航图信息
 */
public class NavigationBean {
    private int idSchoolNo;
    private int sPicpathEdition;
    private List<String> banners;

    public int getIdSchoolNo() {
        return idSchoolNo;
    }

    public void setIdSchoolNo(int idSchoolNo) {
        this.idSchoolNo = idSchoolNo;
    }

    public int getsPicpathEdition() {
        return sPicpathEdition;
    }

    public List<String> getBanners() {
        return banners;
    }
}
