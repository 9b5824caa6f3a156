/*
 * Plain, non-persisted model of one school: an id string, name and chPublicPlan, with unchecked
 * accessors.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

public class School {

	private String idSchoolNo;
    private String sSchoolName;
	private String chPublicPlan;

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

    /**
     * Same field name and type as SchoolInfo.chPublicPlan, but this class is not a RealmObject.
     */
    public String getChPublicPlan() {
		return chPublicPlan;
	}

	public void setChPublicPlan(String chPublicPlan) {
		this.chPublicPlan = chPublicPlan;
	}

}
