/*
 * Orders School objects by the natural compareTo order of their getChPublicPlan values.
 */
package com.velronex.educhina.educhinaproject_teacher.common.util;

import com.velronex.educhina.educhinaproject_teacher.beans.School;

import java.util.Comparator;

public class PinyinComparator implements Comparator<School> {

	public int compare(School s, School s2) {
		return s.getChPublicPlan().compareTo(s2.getChPublicPlan());
	}
}
