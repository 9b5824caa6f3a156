/*
 * Realm-persisted entry holding a school id string and name string, used as the element type of
 * SchoolInfo.datas.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import io.realm.RealmObject;

public class SchoolName extends RealmObject{

	private String idSchoolNo;

	private String sSchoolName;

	public String getIdSchoolNo() {
		return idSchoolNo;
	}

	public void setIdSchoolNo(String idSchoolNo) {
		this.idSchoolNo = idSchoolNo;
	}

    public String getsSchoolName() {
        return sSchoolName;
    }

    public void setsSchoolName(String sSchoolName) {
        this.sSchoolName = sSchoolName;
    }
}
