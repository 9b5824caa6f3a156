/*
 * Realm-stored textbook record holding a textbook number, a name and a picture path. The public
 * getters and setters route through realmGet$/realmSet$, which in this class read and write the
 * fields directly. This lets a managed Realm proxy substitute its own storage for the same calls.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import io.realm.BookRealmProxyInterface;
import io.realm.RealmObject;

public class Book extends RealmObject implements BookRealmProxyInterface {

	private  String idTxtbookNo;

	private String sTxtbookName;

	private String sTxtbookPicpath;

	/**
	 * Reads through realmGet$ instead of the field, so a Realm-managed copy returns its stored
	 * number. The other getters and setters follow the same pattern.
	 */
	public String getIdTxtbookNo() {
		return realmGet$idTxtbookNo();
	}

	public void setIdTxtbookNo(String idTxtbookNo) {
		realmSet$idTxtbookNo(idTxtbookNo);
	}

	public String getsTxtbookName() {
		return realmGet$sTxtbookName();
	}

	public void setsTxtbookName(String sTxtbookName) {
		realmSet$sTxtbookName(sTxtbookName);
	}

	public String getsTxtbookPicpath() {
		return realmGet$sTxtbookPicpath();
	}

	public void setsTxtbookPicpath(String sTxtbookPicpath) {
		realmSet$sTxtbookPicpath(sTxtbookPicpath);
	}

	@Override
	public String realmGet$idTxtbookNo() {
		return idTxtbookNo;
	}

	@Override
	public String realmGet$sTxtbookName() {
		return sTxtbookName;
	}

	@Override
	public String realmGet$sTxtbookPicpath() {
		return sTxtbookPicpath;
	}

	@Override
	public void realmSet$idTxtbookNo(String idTxtbookNo) {
		this.idTxtbookNo = idTxtbookNo;
	}

	@Override
	public void realmSet$sTxtbookName(String sTxtbookName) {
		this.sTxtbookName = sTxtbookName;
	}

	@Override
	public void realmSet$sTxtbookPicpath(String sTxtbookPicpath) {
		this.sTxtbookPicpath = sTxtbookPicpath;
	}
}
