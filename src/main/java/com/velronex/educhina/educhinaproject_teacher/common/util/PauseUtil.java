/*
 * Finds the first Academic in RetrievalCondition.getAcademics() whose name equals tag, by linear
 * scan in list order, and returns null when none matches or the list is empty.
 */
package com.velronex.educhina.educhinaproject_teacher.common.util;

import com.velronex.educhina.educhinaproject_teacher.beans.Academic;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;

public class PauseUtil {
	public static Academic setData(String tag){
		Academic academic = null;
		for(int i = 0; i < RetrievalCondition.getAcademics().size(); i++)
		{
			academic = (Academic) RetrievalCondition.getAcademics().get(i);
			if(StringUtil.isEqual(academic.getName(),tag))
			{
				return academic;
			}
		}
		return null;
	}

}
