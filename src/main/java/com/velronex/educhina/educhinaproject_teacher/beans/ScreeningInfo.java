/*
 * Realm-persisted container holding a RealmList of Screening entries named courseInfo, plus an
 * nCount string.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import io.realm.RealmList;
import io.realm.RealmObject;

public class ScreeningInfo extends RealmObject{

	private RealmList<Screening> courseInfo;
	/**
	 * A String, unlike the int nCount in Screening, so a numeric use requires parsing.
	 */
	private String nCount;

	public RealmList<Screening> getCourseInfo() {
		return courseInfo;
	}

	public void setCourseInfo(RealmList<Screening> courseInfo) {
		this.courseInfo = courseInfo;
	}

	public String getnCount() {
		return nCount;
	}

	public void setnCount(String nCount) {
		this.nCount = nCount;
	}
}
