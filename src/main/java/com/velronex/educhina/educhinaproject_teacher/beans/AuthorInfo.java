/*
 * Holder for author details: school, id, portrait icon, name, initial, creation time, title and
 * description. Every getter returns its field unchanged except the author name getter. That one
 * substitutes a fallback label when no name is stored.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;

public class AuthorInfo {
	private String school;
	private String id;
	private String sIconPortrait;
	private String sAuthorName;
	private String chInitial;
	private String tmCreateTime;
	private String sTitle;
    private String desc;

    public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getsIconPortrait() {
		return sIconPortrait;
	}

	public void setsIconPortrait(String sIconPortrait) {
		this.sIconPortrait = sIconPortrait;
	}

	public String getsAuthorName() {
		// When StringUtil.isNotEmpty rejects the stored name, the getter returns "佚名" instead. The
		// field itself keeps its stored value.
		return StringUtil.isNotEmpty(sAuthorName)?sAuthorName:"佚名";
	}

	public void setsAuthorName(String sAuthorName) {
		this.sAuthorName = sAuthorName;
	}

	public String getChInitial() {
		return chInitial;
	}

	public void setChInitial(String chInitial) {
		this.chInitial = chInitial;
	}

	public String getTmCreateTime() {
		return tmCreateTime;
	}

	public void setTmCreateTime(String tmCreateTime) {
		this.tmCreateTime = tmCreateTime;
	}

	public String getsTitle() {
		return sTitle;
	}

	public void setsTitle(String sTitle) {
		this.sTitle = sTitle;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
