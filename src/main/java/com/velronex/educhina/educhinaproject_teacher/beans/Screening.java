/*
 * Realm-persisted model of one listed item: int idNo, title, author name and summary strings, and
 * several int counters and indicators. All values are plain ints or strings passed through
 * unchecked accessors, and the int fields default to zero.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import io.realm.RealmObject;

public class Screening extends RealmObject {

	private int idNo;
	private String sTitle;
	private String sAuthorName;
	private String sSummary;
	/**
	 * flag and the four is-prefixed fields below are ints, not booleans, so callers compare them
	 * against numbers and are not limited to true or false.
	 */
	private int flag;
	private int isLect;
	private int isCourse;
	private int isPract;
	private int isMiclass;
	/**
	 * Declared as an int here, while ScreeningInfo declares a field of the same name as a String.
	 */
	private int nCount;
	private int nWordCount;
	private int likeCount;
	/**
	 * Default zero until setBranchNo is called.
	 */
	private int branchNo;


	public int getIdNo() {
		return idNo;
	}

	public void setIdNo(int idNo) {
		this.idNo = idNo;
	}

	public String getsTitle() {
		return sTitle;
	}

	public void setsTitle(String sTitle) {
		this.sTitle = sTitle;
	}

	public String getsAuthorName() {
		return sAuthorName;
	}

	public void setsAuthorName(String sAuthorName) {
		this.sAuthorName = sAuthorName;
	}

	public String getsSummary() {
		return sSummary;
	}

	public void setsSummary(String sSummary) {
		this.sSummary = sSummary;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getIsLect() {
		return isLect;
	}

	public void setIsLect(int isLect) {
		this.isLect = isLect;
	}

	public int getIsCourse() {
		return isCourse;
	}

	public void setIsCourse(int isCourse) {
		this.isCourse = isCourse;
	}

	public int getIsPract() {
		return isPract;
	}

	public void setIsPract(int isPract) {
		this.isPract = isPract;
	}

	public int getIsMiclass() {
		return isMiclass;
	}

	public void setIsMiclass(int isMiclass) {
		this.isMiclass = isMiclass;
	}

	/**
	 * The accessor is spelled getnCount, with a lowercase n after get, matching the field as
	 * written.
	 */
	public int getnCount() {
		return nCount;
	}

	public void setnCount(int nCount) {
		this.nCount = nCount;
	}

	public int getnWordCount() {
		return nWordCount;
	}

	public void setnWordCount(int nWordCount) {
		this.nWordCount = nWordCount;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public int getBranchNo() {
		return branchNo;
	}

	public void setBranchNo(int branchNo) {
		this.branchNo = branchNo;
	}
}
