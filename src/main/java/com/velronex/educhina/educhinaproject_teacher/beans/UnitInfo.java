/*
 * Holds one unit with its id and name plus a select flag that starts false. Only select and unitId
 * have setters.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

/**
 * 单元
 */
public class UnitInfo {
    private String unitId;
    private String unitName;
    private boolean select;

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
