/*
 * Realm-persisted container pairing a chPublicPlan string with a RealmList of SchoolName entries.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import io.realm.RealmList;
import io.realm.RealmObject;

public class SchoolInfo extends RealmObject{

	private String chPublicPlan;

	/**
	 * A RealmList, so the SchoolName entries are stored as linked Realm objects; null until
	 * setDatas is called.
	 */
	private RealmList<SchoolName> datas;

	public String getChPublicPlan() {
		return chPublicPlan;
	}

	public void setChPublicPlan(String chPublicPlan) {
		this.chPublicPlan = chPublicPlan;
	}

	public RealmList<SchoolName> getDatas() {
		return datas;
	}

	public void setDatas(RealmList<SchoolName> datas) {
		this.datas = datas;
	}
}
